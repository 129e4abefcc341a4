package com.privozo.sabthing2;

import android.content.Context;

import java.util.List;

/**
 * Product cards of a category tab; drawn the same way as CardAdapter.
 */
public class ItemsAdapter extends CardAdapter {

    public ItemsAdapter(List<GIT> items, Context context) {
        super(items, context);
    }
}
