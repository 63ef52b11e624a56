/*
 * Stand-in for Tencent IM's TIMManager (com.tencent.imsdk, v4 API), which no registry serves. The
 * IM service runs in this process: each user keeps his conversations across logins, a message
 * sent by the logged-in user is kept in his conversation and in the peer's (in a group's, for
 * every user who has that group's conversation), and reaches the registered listeners on the main
 * thread, as the messages of one's own other devices do.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGINING = 2;
    public static final int TIM_STATUS_LOGOUT = 3;

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, Map<String, TIMConversation>> conversationsByUser = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        succeed(callback);
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = "";
        }
        succeed(callback);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginUser.isEmpty() ? TIM_STATUS_LOGOUT : TIM_STATUS_LOGINED;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's conversation with the peer; null when no one is logged in. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser.isEmpty()) {
            return null;
        }
        return conversation(loginUser, type, peer);
    }

    /** The logged-in user's conversations that have messages, the latest message first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (this) {
            Map<String, TIMConversation> own = conversationsByUser.get(loginUser);
            if (loginUser.isEmpty() || own == null) {
                return list;
            }
            for (TIMConversation conversation : own.values()) {
                if (conversation.getLastMsg() != null) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp()));
        return list;
    }

    /** Removes the logged-in user's conversation with the peer and its messages; false if none. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversationsByUser.get(loginUser);
        return !loginUser.isEmpty() && own != null && own.remove(key(type, peer)) != null;
    }

    void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        synchronized (this) {
            if (loginUser.isEmpty() || !loginUser.equals(conversation.getOwner())) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg.getElementCount() == 0) {
                fail(callback, ERR_INVALID_PARAMETERS, "message has no element");
                return;
            }
            msg.sent(UUID.randomUUID().toString(), loginUser, System.currentTimeMillis() / 1000, conversation);
            conversation.add(msg);
            for (TIMConversation recipient : recipients(conversation)) {
                recipient.add(msg.receivedCopy(recipient));
            }
        }
        onMain(() -> {
            if (callback != null) {
                callback.onSuccess(msg);
            }
            List<TIMMessage> msgs = Collections.singletonList(msg);
            for (TIMMessageListener listener : listeners) {
                if (listener.onNewMessages(msgs)) {
                    break;
                }
            }
        });
    }

    private List<TIMConversation> recipients(TIMConversation sent) {
        List<TIMConversation> recipients = new ArrayList<>();
        if (sent.getType() == TIMConversationType.Group) {
            for (Map.Entry<String, Map<String, TIMConversation>> user : conversationsByUser.entrySet()) {
                TIMConversation group = user.getValue().get(key(TIMConversationType.Group, sent.getPeer()));
                if (!user.getKey().equals(sent.getOwner()) && group != null) {
                    recipients.add(group);
                }
            }
        } else if (!sent.getPeer().equals(sent.getOwner())) {
            recipients.add(conversation(sent.getPeer(), sent.getType(), sent.getOwner()));
        }
        return recipients;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversationsByUser.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversationsByUser.put(owner, own);
        }
        TIMConversation conversation = own.get(key(type, peer));
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            own.put(key(type, peer), conversation);
        }
        return conversation;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    void succeed(TIMCallBack callback) {
        if (callback != null) {
            onMain(callback::onSuccess);
        }
    }

    private void fail(TIMCallBack callback, int code, String desc) {
        if (callback != null) {
            onMain(() -> callback.onError(code, desc));
        }
    }

    private void fail(TIMValueCallBack<?> callback, int code, String desc) {
        if (callback != null) {
            onMain(() -> callback.onError(code, desc));
        }
    }
}
