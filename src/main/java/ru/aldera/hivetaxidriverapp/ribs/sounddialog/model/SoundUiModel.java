/*
 * Holds one sound option for the dialog list; order, title and Uri are fixed, while selected can
 * change after construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog.model;

import android.net.Uri;

public final class SoundUiModel {
	public final Integer order;
	public final String title;
	public final Uri uri;
	public Boolean selected;

	public SoundUiModel(Integer order, String title, Uri uri, Boolean selected) {
		this.order = order;
		this.title = title;
		this.uri = uri;
		this.selected = selected;
	}
}
