/*
 * Builds a row of filter chips and keeps exactly one of them highlighted. The row is an "all" chip
 * with index 0, followed by one chip per type whose index is that type. A click calls selectChip
 * with the chip's index, which restyles every chip and passes that index to the listener.
 */
package app.filepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.filetype.FileTypeUtil;

import app.callback.PickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件类型筛选标签栏
 */
public class ChipBar {
    List<FilterChipView> chips = new ArrayList<>();
    int[] types;
    PickCallback listener;

    LinearLayout container;

    public ChipBar(LinearLayout container, int[] types, PickCallback listener) {
        this.container = container;
        this.types = types;
        this.listener = listener;
        buildChips();
    }

    private void buildChips() {
        // With a single type, no chips are added and the listener is never notified.
        if (types.length == 1) {
            // 只要一项时隐藏
            return;
        }
        Context ctx = container.getContext();
        FilterChipView chip = new FilterChipView(ctx, FileTypeUtil.typeLabels[0], 0);
        chip.setOnClickListener(v -> onAllClick(v));
        container.addView(chip);
        chips.add(chip);

        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            int strRes = FileTypeUtil.typeLabels[type];

            chip = new FilterChipView(ctx, strRes, type);
            chip.setOnClickListener(v -> onChipClick(type, v));
            container.addView(chip);
            chips.add(chip);
        }

        // The initial selection notifies the listener from inside the constructor, so the listener
        // must be usable by then.
        selectChip(0);
    }

    private void onAllClick(View v) {
        selectChip(0);
    }

    private void onChipClick(int type, View v) {
        selectChip(type);
    }

    void selectChip(int index) {
        for (int i = 0; i < chips.size(); i++) {
            FilterChipView chip = chips.get(i);
            chip.setSelectedState(chip.index == index);
        }
        this.listener.onSelected(index);
    }
}
