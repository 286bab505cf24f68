/*
 * Shows a privacy consent dialog that cannot be cancelled; its body text has two tappable titles,
 * and it has agree and disagree buttons. onAttach requires the host to implement ViewActionMarker
 * and keeps it in privacyChoiceListener. onCreate applies the theme and blocks cancelling, onStart
 * sizes the window, and onViewCreated builds the spanned text and wires the buttons. Both the
 * spans and the button listeners receive this fragment. dismissDialog closes it even after the
 * host has saved its state.
 */
package com.zenlanor.sports.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.R;

import app.ui.handlers.ViewActionMarker;
import app.ui.handlers.PrivacyClickListener;
import app.ui.handlers.PrivacyPolicySpan;

// 隐私协议弹窗：正文中的《用户服务协议》《隐私政策》可点击
public class PrivacyDialogFragment extends DialogFragment {

    /**
     * Set only in onAttach, so every instance that reaches the view stage has it non-null, because
     * attaching to any other host throws.
     */
    public ViewActionMarker privacyChoiceListener;

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof ViewActionMarker) {
            privacyChoiceListener = (ViewActionMarker) context;
        } else {
            throw new IllegalStateException("Host activity must implement PrivacyDialogFragment.OnPrivacyChoiceListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.PrivacyDialogTheme);
        // Back presses and outside taps cannot close the dialog, so a choice has to come through
        // the agree or disagree button.
        setCancelable(false);
        if (getDialog() != null) getDialog().setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.element_privacy, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Sized from screen pixels and truncated toward zero: a 1080x2400 display gives 885 by
            // 1488.
            int width = (int) (displayMetrics.widthPixels * 0.82f);   // 宽度占屏 82%
            int height = (int) (displayMetrics.heightPixels * 0.62f); // 高度占屏 62%
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String text = getString(R.string.privacy_dialog_content);
        TextView tvContent = view.findViewById(R.id.tv_privacy_content);
        if (tvContent != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // Only the first occurrence of each title gets a span; if the string resource lacks a
            // title, that part stays plain text.
            int startIndex = stringBuilder.toString().indexOf("《用户服务协议》");
            if (startIndex != -1) {
                // The boolean is true for the service-agreement span here and false for the
                // privacy-policy span below.
                stringBuilder.setSpan(new PrivacyPolicySpan(PrivacyDialogFragment.this, true), startIndex, startIndex + "《用户服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            startIndex = stringBuilder.toString().indexOf("《隐私政策》");
            if (startIndex != -1) {
                stringBuilder.setSpan(new PrivacyPolicySpan(PrivacyDialogFragment.this, false), startIndex, startIndex + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(stringBuilder);
            // Without a link movement method the TextView does not pass taps to clickable spans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Agree passes code 0 and disagree code 1 to the same listener type.
        view.findViewById(R.id.btn_agree).setOnClickListener(new PrivacyClickListener(PrivacyDialogFragment.this, 0));
        view.findViewById(R.id.btn_disagree).setOnClickListener(new PrivacyClickListener(PrivacyDialogFragment.this, 1));
    }

    /** Closes the dialog, also after the state is saved. */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
