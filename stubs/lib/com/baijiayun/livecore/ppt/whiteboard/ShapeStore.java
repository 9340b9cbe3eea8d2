package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the live SDK's drawing state of one member (vendor SDK not served by a registry):
 * every shape on every page, as the room sends them ("shape_all", "shape_add", "shape_del").
 */
public class ShapeStore {
    private final LPRoomServer server;
    private final List<Shape> shapes = new ArrayList<>();
    private final PublishSubject<String> changed = PublishSubject.create();

    public ShapeStore(LPRoomServer server) {
        this.server = server;
        server.<List<Shape>>on("shape_all").subscribe(list -> {
            shapes.clear();
            shapes.addAll(list);
            changed.onNext("");
        });
        server.<Shape>on("shape_add").subscribe(shape -> {
            put(shapes, shape);
            changed.onNext("");
        });
        server.<Shape>on("shape_del").subscribe(del -> {
            erase(shapes, del);
            changed.onNext("");
        });
    }

    /** Adds a drawn shape to a list, in place of the one with its id (the room's rule, and each member's). */
    public static void put(List<Shape> shapes, Shape shape) {
        shapes.removeIf(s -> s.id.equals(shape.id));
        shapes.add(shape);
    }

    /** Takes one shape (by id) or, with a null id, every shape of the page out of a list. */
    public static void erase(List<Shape> shapes, Shape del) {
        shapes.removeIf(s -> del.id != null ? del.id.equals(s.id) : del.docId.equals(s.docId) && del.page == s.page);
    }

    /** The shapes of a page, bottom first. */
    public List<Shape> getShapes(String docId, int page) {
        List<Shape> list = new ArrayList<>();
        for (Shape s : shapes) {
            if (Objects.equals(docId, s.docId) && s.page == page) list.add(s);
        }
        return list;
    }

    /** Emits (an empty text) whenever the shapes change. */
    public Observable<String> getObservableOfChange() {
        return changed;
    }

    /** Draws a shape for everyone (or replaces the one with its id). */
    public void add(Shape shape) {
        server.send("shape_add", shape);
    }

    /** Erases one shape (by id) or, with a null id, every shape of the page. */
    public void delete(String docId, int page, String id) {
        Shape del = new Shape();
        del.docId = docId;
        del.page = page;
        del.id = id;
        server.send("shape_del", del);
    }
}
