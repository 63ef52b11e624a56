/*
 * Stand-in for the update library's agent (ezy.boost.update), which no registry serves: takes a
 * check's result (an UpdateInfo in JSON form) and, when it has an update, offers it in a dialog
 * whose 立即更新 opens the download address; a forced update can't be put off.
 */
package ezy.boost.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

public class UpdateAgent implements ICheckAgent {
    private final Context context;

    public UpdateAgent(Context context) {
        this.context = context;
    }

    @Override
    public void setInfo(String info) {
        UpdateInfo update = new Gson().fromJson(info, UpdateInfo.class);
        if (update == null || !update.hasUpdate) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AlertDialog.Builder prompt = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.versionName)
                .setMessage(update.updateContent)
                .setCancelable(!update.isForce)
                .setPositiveButton("立即更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url))));
        if (!update.isForce) prompt.setNegativeButton("以后再说", null);
        prompt.show();
    }
}
