package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

/** A request's form fields, given as key, value, key, value..., sorted by key as the app sends them. */
final class TaskParams {
    private TaskParams() {
    }

    static Map<String, String> of(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return ObjectUtils.sortMapByKey(params);
    }
}
