package app.util;

import java.util.List;

/**
 * 集合工具类
 */
public abstract class CollectionUtils {

    /**
     * The items as text with the separator between them: [1, 2, 3] and "," give "1,2,3".
     */
    public static String join(List<?> list, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
