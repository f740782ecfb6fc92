/*
 * Forwards a click on a sound row to the adapter's listener, and kind chooses the callback: 0
 * selects the sound and 1 previews it.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog;

import android.view.View;

import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel;

/**
 * On item click listener
 */
public final class SoundDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object presenter;
	public final Object item;
	public SoundDialogClickListener(int kind, Object presenter, Object item) {
		this.kind = kind;
		this.presenter = presenter;
		this.item = item;
	}
	@Override
	public final void onClick(View view) {
		// presenter must be a SoundAdapter and item a SoundUiModel, or the casts throw; any kind
		// other than 0 or 1 also throws.
		switch (kind) {
			case 0: {
				((SoundAdapter) presenter).getListener().onSoundSelected(((SoundUiModel) item));
				break;
			}
			case 1: {
				((SoundAdapter) presenter).getListener().onSoundPreview(((SoundUiModel) item));
				break;
			}
			default: throw null;
		}
	}
}
