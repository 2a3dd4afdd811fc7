/*
 * Converts an outline between the nested JsonRoot form (parts, chapters, sections, items) and a
 * flat list of TreeItem rows linked by parentId at levels 0 to 3. flattenJsonToTreeItems parses
 * JSON with Gson and walks the tree depth-first. reconstructJsonFromTreeItems groups the rows by
 * parentId and rebuilds the nesting from the first level-0 row, and jsonRootToJsonString
 * serialises the result. The flat form keeps only the first item of each section, so a round trip
 * drops the rest.
 */
package com.velritec.ppt.data.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public final class TreeItemConverter {

    public static final TreeItemConverter INSTANCE = new TreeItemConverter();

    private TreeItemConverter() {

    }

    /**
     * Gson leaves absent JSON arrays as null, so every loop goes through this helper to treat them
     * as empty.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : CollectionsKt.<T>emptyList();
    }

    // 将JSON字符串转换为TreeItem列表
    public static List<TreeItem> flattenJsonToTreeItems(String jsonString) {
        Gson gson = new Gson();

        JsonRoot root;

        try {
            // Malformed JSON returns an empty list. An empty input string makes Gson return null,
            // which the next check also maps to an empty list.
            root = gson.fromJson(jsonString, JsonRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
            return CollectionsKt.emptyList();

        }
        if (root == null) {
            return CollectionsKt.emptyList();
        }

        // Rows are added in pre-order, each parent before its children. Every id is a fresh random
        // UUID, so flattening the same JSON twice gives different ids.
        List<TreeItem> treeItems = new ArrayList<>();
        // 生成ID
        String rootId = UUID.randomUUID().toString();

        // 添加根节点
        treeItems.add(new TreeItem(rootId, root.getTitle(), root.getSubtitle(), 0,
                null, !orEmpty(root.getParts()).isEmpty(), true, true));

        // 处理 Parts
        for (Part part : orEmpty(root.getParts())) {
            // The sixth TreeItem argument is true exactly when the node has a non-empty child
            // list. The last two booleans are true,true for the root and parts, false,true for
            // chapters and false,false for sections.
            String partId = UUID.randomUUID().toString();

            treeItems.add(new TreeItem(partId, part.getTitle(), part.getSubtitle(), 1,
                    rootId, !orEmpty(part.getChapters()).isEmpty(), true, true));

            // 处理 Chapters
            for (Chapter chapter : orEmpty(part.getChapters())) {
                String chapterId = UUID.randomUUID().toString();
                treeItems.add(new TreeItem(chapterId, chapter.getTitle(), chapter.getSubtitle(), 2,
                        partId, !orEmpty(chapter.getSections()).isEmpty(), false, true));

                // 处理 Sections
                for (Section section : orEmpty(chapter.getSections())) {
                    String sectionId = UUID.randomUUID().toString();
                    // A section keeps only its first item's title, as its subtitle: items ["A",
                    // "B"] become one row with subtitle "A", or null if there are no items.
                    Item firstItem = CollectionsKt.firstOrNull(orEmpty(section.getItems()));
                    treeItems.add(new TreeItem(sectionId, section.getTitle(), firstItem != null ? firstItem.getTitle() : null,
                            3, chapterId, false, false, false));
                }
            }
        }

        return treeItems;
    }

    public static String jsonRootToJsonString(JsonRoot root) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        return gson.toJson(root);
    }

    // 根据TreeItem列表生成JsonRoot对象
    public static JsonRoot reconstructJsonFromTreeItems(List<TreeItem> items) {
        // Returns null for a null or empty list, and further down for a list with no level-0 row;
        // only the first level-0 row is used as the root.
        if (items == null || items.isEmpty()) return null;

        Iterator iterator = items.iterator();
        TreeItem rootItem = null;
        while (iterator.hasNext()) {
            TreeItem it = (TreeItem) iterator.next();
            if (it.getLevel() == 0) {
                rootItem = it;
                break;
            }
        }

        TreeItem root = rootItem;
        if (root == null) return null;

        // LinkedHashMap keeps each parent's children in list order, and the root's null parentId
        // becomes a key of its own.
        Map<String, List<TreeItem>> groupedByParent = new LinkedHashMap<>();
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            TreeItem item = (TreeItem) itemIterator.next();
            List<TreeItem> siblings = groupedByParent.get(item.getParentId());

            if (siblings == null) {
                siblings = new ArrayList<>();
                groupedByParent.put(item.getParentId(), siblings);
            }

            siblings.add(item);
        }

        List<TreeItem> partItems = groupedByParent.get(root.getId());
        if (partItems == null) {
            partItems = CollectionsKt.emptyList();
        }

        Collection partCollection = new ArrayList<>();
        Iterator partItemIterator = partItems.iterator();
        while (partItemIterator.hasNext()) {
            TreeItem element = (TreeItem) partItemIterator.next();
            // Children are also filtered by their expected level, so a row linked to the right
            // parent but at another level is dropped, as is any row whose parentId matches no kept
            // row.
            if (element.getLevel() == 1) {
                partCollection.add(element);
            }
        }

        List<TreeItem> parts = (List<TreeItem>) partCollection;
        List<Part> partList = new ArrayList<>();

        Iterator partIterator = parts.iterator();
        while (partIterator.hasNext()) {
            TreeItem item = (TreeItem) partIterator.next();
            List<TreeItem> chapterItems = groupedByParent.get(item.getId());
            if (chapterItems == null) {
                chapterItems = CollectionsKt.emptyList();
            }
            Collection chapterCollection = new ArrayList<>();
            Iterator chapterItemIterator = chapterItems.iterator();
            while (chapterItemIterator.hasNext()) {
                TreeItem element = (TreeItem) chapterItemIterator.next();
                if (element.getLevel() == 2) {
                    chapterCollection.add(element);
                }
            }

            List<TreeItem> chapters = (List<TreeItem>) chapterCollection;
            List<Chapter> chapterList = new ArrayList<>();

            for (TreeItem chapterItem : chapters) {
                List<TreeItem> sectionItems = groupedByParent.get(chapterItem.getId());
                if (sectionItems == null) {
                    sectionItems = CollectionsKt.emptyList();
                }

                Collection sectionCollection = new ArrayList<>();
                Iterator sectionItemIterator = sectionItems.iterator();
                while (sectionItemIterator.hasNext()) {
                    TreeItem element = (TreeItem) sectionItemIterator.next();
                    if (element.getLevel() == 3) {
                        sectionCollection.add(element);
                    }
                }

                List<TreeItem> sections = (List<TreeItem>) sectionCollection;
                List<Section> sectionList = new ArrayList<>();

                for (TreeItem sectionItem : sections) {
                    String subtitle = sectionItem.getSubtitle();

                    List<Item> itemList = new ArrayList<>();
                    // The section subtitle becomes a single Item; a null subtitle leaves the
                    // section with no items.
                    if (subtitle != null) {
                        itemList.add(new Item(subtitle));
                    }

                    sectionList.add(new Section(sectionItem.getTitle(), itemList));
                }

                chapterList.add(new Chapter(chapterItem.getTitle(),
                        chapterItem.getSubtitle() != null ? chapterItem.getSubtitle() : "", sectionList));
            }

            partList.add(new Part(item.getTitle(), item.getSubtitle() != null ? item.getSubtitle() : "", chapterList));
        }

        // Null subtitles on root, part and chapter rows become empty strings, so a
        // flatten-and-rebuild round trip turns a missing subtitle into "".
        return new JsonRoot(root.getTitle(), root.getSubtitle() != null ? root.getSubtitle() : "", partList);
    }
}
