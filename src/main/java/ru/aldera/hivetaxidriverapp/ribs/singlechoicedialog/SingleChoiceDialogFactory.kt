package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.SingleChoiceDialogArgs

class SingleChoiceDialogFactory(
    private val module: SingleChoiceDialogModule,
    private val argsProvider: h.a.a<SingleChoiceDialogArgs>
) : f.a.b {
    /**
     * Each call creates a new presenter from the current args.
     */
    override fun get(): SingleChoiceDialogPresenterImpl {
        return SingleChoiceDialogPresenterImpl(argsProvider.get())
    }
}
