/*
 * ViewHolder that only wraps its view and exposes no child views.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(
    view: View
) : RecyclerView.ViewHolder(view)
