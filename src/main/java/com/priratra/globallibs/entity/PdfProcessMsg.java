/*
 * Plain holder for a status code and a progress value.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

public final class PdfProcessMsg extends BaseEntity {
    public int status;
    public int progress;
}
