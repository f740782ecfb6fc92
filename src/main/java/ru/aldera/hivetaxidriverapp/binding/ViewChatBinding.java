/*
 * Binds a chat layout: bind checks five child IDs under a ConstraintLayout root in a fixed order
 * and builds a holder for the message field, send button, message list and toolbar. The
 * send-message row is looked up only as a presence check: bind fails if it is absent, yet the
 * holder keeps no field for it. Any missing view ends the chain with an exception naming that
 * view's ID.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.chat.recycler.ChatRecyclerView;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class ViewChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etViewChatMessage;

    @NonNull
    public final FloatingActionButton fabViewChatSend;

    /**
     * Declared as ChatRecyclerView, so the view under rv_view_chat must be that class or a
     * subclass; otherwise the cast in bind throws ClassCastException.
     */
    @NonNull
    public final ChatRecyclerView rvViewChat;

    @NonNull
    public final Toolbar tbViewChat;

    private ViewChatBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etViewChatMessage, @NonNull FloatingActionButton fabViewChatSend, @NonNull LinearLayoutCompat llViewChatSendMessage, @NonNull ChatRecyclerView rvViewChat, @NonNull Toolbar tbViewChat, @NonNull ConstraintLayout vcLayout) {
        this.rootView = rootView;
        this.etViewChatMessage = etViewChatMessage;
        this.fabViewChatSend = fabViewChatSend;
        this.rvViewChat = rvViewChat;
        this.tbViewChat = tbViewChat;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewChatBinding bind(@NonNull View view) {
        // Order matters for the error message: each step overwrites i before its lookup, so with
        // both the toolbar and the button missing, the message names fab_view_chat_send.
        int i = R.id.et_view_chat_message;
        AppCompatEditText appCompatEditText = (AppCompatEditText) view.findViewById(R.id.et_view_chat_message);
        if (appCompatEditText != null) {
            i = R.id.fab_view_chat_send;
            FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_view_chat_send);
            if (floatingActionButton != null) {
                i = R.id.ll_view_chat_send_message;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) view.findViewById(R.id.ll_view_chat_send_message);
                if (linearLayoutCompat != null) {
                    i = R.id.rv_view_chat;
                    ChatRecyclerView chatRecyclerView = (ChatRecyclerView) view.findViewById(R.id.rv_view_chat);
                    if (chatRecyclerView != null) {
                        i = R.id.tb_view_chat;
                        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tb_view_chat);
                        if (toolbar != null) {
                            // The root itself is cast last, after all children are found, so a
                            // root of another type surfaces as ClassCastException rather than the
                            // missing-view message.
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            return new ViewChatBinding(constraintLayout, appCompatEditText, floatingActionButton, linearLayoutCompat, chatRecyclerView, toolbar, constraintLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
