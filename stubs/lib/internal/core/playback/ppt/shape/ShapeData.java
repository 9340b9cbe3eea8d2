package internal.core.playback.ppt.shape;

/**
 * Stand-in (playback SDK, not served): a drawn shape; the first commit's Whiteboard interface
 * only names the type.
 */
public class ShapeData {
}
