/*
 * A single listener class serves three buttons of a filter list row. kind chooses which
 * FilterAdapter callback receives the holder's current adapter position.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters;

import android.view.View;

public final class FiltersClickListener implements View.OnClickListener {
  public final int kind;

  public final Object owner;

  // Stored but never read by onClick.
  public final Object extra;

  public final Object holder;

  public FiltersClickListener(int kind, Object owner, Object extra, Object holder) {
    this.kind = kind;
    this.owner = owner;
    this.extra = extra;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    // Kinds 0, 1 and 2 go to the item, edit and delete callbacks, and any other kind throws a
    // NullPointerException on click. The position is read at click time and passed on unchecked,
    // so it can be RecyclerView.NO_POSITION while the row is being removed.
    switch (kind) {
      case 0:
        FilterAdapter.getOnItemClick((FilterAdapter) owner).invoke(((FilterAdapter.TemplateViewHolder) holder).getAdapterPosition());
        break;
      case 1:
        FilterAdapter.getOnEditClick((FilterAdapter) owner).invoke(((FilterAdapter.TemplateViewHolder) holder).getAdapterPosition());
        break;
      case 2:
        FilterAdapter.getOnDeleteClick((FilterAdapter) owner).invoke(((FilterAdapter.TemplateViewHolder) holder).getAdapterPosition());
        break;
      default:
        throw null;
    }
  }
}
