/*
 * A dialog fragment showing a rule's title and content with a confirm button. show(fm, tag, rule)
 * stores the rule before the framework creates the view, and onCreateView fills both texts from
 * it, leaving them empty when no rule was set. Confirm dismisses the dialog, then calls the
 * listener if one is set.
 */
package com.garrilix.answer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrilix.answer.R;
import com.garrilix.common.bean.ccy.RuleBean;

import unnamed.FailDialogListener;

/** A failed transfer: its title and reason; confirm tries the withdrawal again. */
public class TxFailDialogFragment extends DialogFragment {
    private RuleBean rule;
    private FailDialogListener listener;

    public static TxFailDialogFragment create() {
        return new TxFailDialogFragment();
    }

    public boolean isShown() {
        return isAdded();
    }

    public void show(FragmentManager fm, String tag, RuleBean rule) {
        // Stored before show so that onCreateView, which runs later, can read it. It lives only in
        // this instance, so a recreated fragment starts without it.
        this.rule = rule;
        show(fm, tag);
    }

    public void setListener(FailDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tx_fail, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(rule == null ? "" : rule.title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(rule == null ? "" : rule.content);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        return view;
    }
}
