/*
 * Shows a consent dialog whose text contains two tappable phrases, along with decline and agree
 * buttons. The last Dialog is kept in a field, so calling showDialog again dismisses the previous
 * one first. Each button dismisses the dialog before calling the caller's listener, and the dialog
 * cannot be closed any other way.
 */
package com.milalia.tracker.welcome;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.sflin.csstextview.CSSTextView;

public class PrivacyPolicyDialog {
    private Dialog dialog =null;

    public void showDialog(Context context, View.OnClickListener declineListener,  View.OnClickListener agreeListener){
        // Prevents two consent dialogs from stacking when showDialog is called again.
        if(null!=dialog&&dialog.isShowing()){
            dialog.dismiss();
        }

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_privacy,null);
        CSSTextView cssTextView=view.findViewById(R.id.privacy_content_txt);
        cssTextView.setText(context.getResources().getString(R.string.privacy_dialog_txt));
        // Colors the phrase matching the privacy-policy string, and a tap on it opens the privacy
        // page. The phrase must appear in the dialog text to become clickable.
        cssTextView.setTextArrColor(context.getString(R.string.privacy_dialog_button_privacy_policy), context.getResources().getColor(R.color.colorPrimary), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                // 隐私协议
                Navigator.navigateToPrivacy(context);
            }
        });
        // Does the same for the terms-of-service phrase, which opens the agreement page.
        cssTextView.setTextArrColor(context.getString(R.string.privacy_dialog_button_tos), context.getResources().getColor(R.color.colorPrimary), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                // 用户协议
                Navigator.navigateToAgreement(context);
            }
        });

        // Dismissing first means the dialog is gone before the listener runs; WelcomeActivity's
        // decline listener, for example, finishes the activity.
        view.findViewById(R.id.cancel_txt).setOnClickListener((v)->{
            if(null!=dialog&&dialog.isShowing()){
                dialog.dismiss();
            }
            declineListener.onClick(v);
        });
        view.findViewById(R.id.sure_txt).setOnClickListener((v)->{
            if(null!=dialog&&dialog.isShowing()){
                dialog.dismiss();
            }
            agreeListener.onClick(v);

        });

        // The button lambdas read the dialog field when clicked, not when created, so they dismiss
        // this new instance.
        dialog = new Dialog(context, R.style.privacy_loading_dialog);
        dialog.setContentView(view);

        // Neither back nor a touch outside can dismiss it; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
