/*
 * Holds a document outline: a title, a subtitle and a tree of chapters, where each chapter may
 * hold nested chapters in chapterContents. toString prints every field of the outline and shows
 * each chapter through its default toString. Chapter equality compares all seven fields, including
 * the nested list, so two chapters match only when their whole subtrees match.
 */
package com.priratra.globallibs.entity;

import java.util.List;
import java.util.Objects;

public class XFOutlineEntity {

    public List<Chapter> chapters;

    public String subTitle;
    public String title;

    /**
     * These private fields have no accessors in this class and are used only by toString.
     */
    private Long id;
    private String end;
    private String fileId;
    private String fileUrl;
    Integer fileType;

    @Override
    public String toString() {
        return "XFOutlineEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", chapters=" + chapters +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileType=" + fileType +
                ", end='" + end + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }

    public static class Chapter {
        public Long id;
        public String chapterTitle;
        String fileUrl;
        Integer fileType;
        Boolean chartFlag;
        Boolean searchFlag;

        /**
         * equals and hashCode recurse through this list into each child's own list.
         */
        public List<Chapter> chapterContents;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Chapter chapter = (Chapter) o;
            return Objects.equals(id, chapter.id) && Objects.equals(chapterTitle, chapter.chapterTitle) && Objects.equals(fileUrl, chapter.fileUrl) && Objects.equals(fileType, chapter.fileType) && Objects.equals(chartFlag, chapter.chartFlag) && Objects.equals(searchFlag, chapter.searchFlag) && Objects.equals(chapterContents, chapter.chapterContents);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, chapterTitle, fileUrl, fileType, chartFlag, searchFlag, chapterContents);
        }

    }

}
