/*
 * One guide page that shows an image passed in at creation and, on page index 2, a button that
 * leads into the app. The button opens an agreement dialog. Confirming starts MainActivity if the
 * is_login preference is true, or LoginActivity otherwise, and then finishes the host activity.
 */
package com.cynolix.ylzswl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cynolix.ylzswl.MainActivity;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.LoginActivity;
import com.cynolix.ylzswl.activity.web.WebActivity;
import com.cynolix.ylzswl.base.BaseFragment;
import com.cynolix.ylzswl.dialog.AgreementDialog;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

/**
 * 引导页面
 */

public class LeadingFragment extends BaseFragment {

    private ImageView ivGuideImg;
    private Button btnGuide;
    /**
     * Value from the arguments, used as a background drawable resource id; -1 leaves the image
     * unset.
     */
    private int currentPager = -1;
    private Activity activity;

    /**
     * Keeps the host activity so the dialog callback can start the next screen and finish the
     * host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_guide;
    }

    public static LeadingFragment newInstance(int currentPager) {
        LeadingFragment pagerFrament = new LeadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentPager", currentPager);
        pagerFrament.setArguments(bundle);
        return pagerFrament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPager = getArguments().getInt("currentPager");
    }

    @Override
    public void initView(View rootView) {
        ivGuideImg = (ImageView) rootView.findViewById(R.id.iv_guide_img);
        btnGuide = (Button) rootView.findViewById(R.id.btn_guide);
        btnGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AgreementDialog agreementDialog = new AgreementDialog(mContext);
                agreementDialog.setListener(new AgreementDialog.OnAgreementDialogClickListener() {
                    @Override
                    public void onAgreeClick() {
                        // The agree link opens the fixed page URL in WebActivity and leaves the
                        // dialog and the guide in place.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", "https://api.courier.example/yszc_ddy_wl.html");
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (SharedPreferencesUtil.getBoolean(getActivity(), "is_login")) {
                            activity.startActivity(new Intent(getActivity(), MainActivity.class));
                        } else {
                            activity.startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        // Finishing the host takes the guide off the back stack, so Back from the
                        // next screen does not return here.
                        activity.finish();
                    }
                });
                agreementDialog.show();
            }
        });
        if (currentPager != -1) {
            ivGuideImg.setBackgroundResource(currentPager);
        }
    }

    @Override
    public void onFragmentRefresh(int currentPager) {
        super.onFragmentRefresh(currentPager);
        // Uses the index passed in, not the stored field, so the button shows only for page 2.
        // initView must have run first, since btnGuide is set there.
        btnGuide.setVisibility(currentPager == 2 ? View.VISIBLE : View.GONE);
    }
}
