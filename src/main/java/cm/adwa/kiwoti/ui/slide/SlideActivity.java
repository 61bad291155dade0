package cm.adwa.kiwoti.ui.slide;

import android.os.Bundle;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.signin.SignInActivity;
import cm.adwa.kiwoti.ui.signup.SignUpActivity;

/**
 * Welcome screen shown when nobody is signed in. It leads to sign-in or sign-up, or on to the
 * main screen as a guest.
 */
public class SlideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);

        findViewById(R.id.sign_in_btn).setOnClickListener(v -> openActivity(SignInActivity.class));
        findViewById(R.id.sign_up_btn).setOnClickListener(v -> openActivity(SignUpActivity.class));
        findViewById(R.id.skip_btn).setOnClickListener(v -> {
            openActivity(MainActivity.class);
            finish();
        });
    }
}
