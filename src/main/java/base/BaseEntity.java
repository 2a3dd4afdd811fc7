package base;

import java.io.Serializable;

/**
 * Common parent of the server's data entities (com.priratra.globallibs.entity.*).
 */
public class BaseEntity implements Serializable {
}
