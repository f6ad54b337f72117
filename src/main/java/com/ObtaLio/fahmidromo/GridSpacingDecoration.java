/*
 * Gives every grid entry the same spacing on all four sides.
 */
package com.ObtaLio.fahmidromo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the entries of a grid by the {@code grid_spacing} dimension.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public GridSpacingDecoration(Context context) {
		spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbours each add their own margin, so the gap between two entries is twice the
		// spacing and the gap at an edge is once.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
