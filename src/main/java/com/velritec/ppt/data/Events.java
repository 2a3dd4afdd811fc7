/*
 * Declares shared Event objects; documentUpdate is keyed "document_update" with the DEFAULT kind
 * and can be reached statically or through the INSTANCE getter.
 */
package com.velritec.ppt.data;

import common.Event;
import common.EventCategory;

public final class Events {

    public static final Events INSTANCE = new Events();

    private Events() {

    }

    /*
    ============================== files ==============================
     */
    public static final Event documentUpdate = new Event("document_update", EventCategory.Kind.DEFAULT);

    public final Event getDocumentUpdate() {
        return documentUpdate;
    }
}
