package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog. The dialog is opened for a result with the
 * request in its extras; RESULT_OK sends it to the ids in its "to" extra, any other result cancels.
 */
public class GameRequestDialog {
    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(new Result(Arrays.asList(data.getStringExtra("to").split(","))));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Unlike the Facebook SDK dialog, which rejects content without a message, this stub opens the
     * screen with any fields.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.getMessage());
        intent.putExtra("to", content.getTo());
        intent.putExtra("data", content.getData());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The Facebook SDK's result also carries the request id; this one holds only recipients.
     */
    public static class Result {
        private final List<String> mRequestRecipients;

        Result(List<String> requestRecipients) {
            mRequestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return mRequestRecipients;
        }
    }
}
