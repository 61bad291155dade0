/*
 * Contact screen whose three rows are bound with ButterKnife. Two rows open the phone dialer on
 * fixed numbers, and the third starts an email to the support address. The bindings are made in
 * onCreateView and released in onDestroyView.
 */
package cm.adwa.kiwoti.ui.main.fly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.base.BaseView;

public class FlyFragment extends BaseFragment implements BaseView {

    public static final String TAG = FlyFragment.class.getSimpleName();
    @BindView(R.id.mtnLL)
    LinearLayout mtnLL;
    @BindView(R.id.orangeLL)
    LinearLayout orangeLL;
    @BindView(R.id.emailLL)
    LinearLayout emailLL;
    /**
     * Set by ButterKnife.bind and null until onCreateView runs.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fly, container, false);
        // The returned unbinder is kept so the bindings can be released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their click listeners; calling it twice throws, so onDestroyView must
        // run once per onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.emailLL, R.id.mtnLL, R.id.orangeLL})
    public void onViewClicked(View view) {
        // A single handler serves all three rows, branching on the clicked view's id.
        switch (view.getId()) {
            case R.id.emailLL:
                sendEmail();
                break;
            case R.id.mtnLL:
                dialPhone("+237600000002");
                break;
            case R.id.orangeLL:
                dialPhone("+237600000001");
                break;
        }
    }

    private void dialPhone(String phoneNumber) {
        // ACTION_DIAL only fills the dialer with the tel: number and places no call, so it needs
        // no call permission. When no app resolves the intent, nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void sendEmail() {
        // SENDTO with a mailto URI limits the choice to email apps. Subject and body are left
        // empty, and when no app can take the intent a short toast is shown instead.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@app.example", null));
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, "");
        if (i.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
        } else {
            Toast.makeText(getContext(), R.string.not_application_found, Toast
                    .LENGTH_SHORT).show();
        }
    }
}
