package com.eltavel.module.onlineoutser;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static com.soldenia.doctor.AppTestSupport.waitFor;

/** Steps shared by the chat tests. */
class ChatSteps {
    /** Logs the doctor in (app and IM). */
    static void logIn(String account, String password, String imUser) {
        OnlineSteps.logInAndStartModule(account, password);
        waitFor(() -> imUser.equals(IMManager.INSTANCE.getUserId()));
    }

    /** The rows of the chat on screen. */
    static List<?> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    /** The texts of the chat's text rows, in order. */
    static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows(chat)) {
            if (row instanceof HytMessage) texts.add(MsgItemBinder.textOf((HytMessage) row));
        }
        return texts;
    }
}
