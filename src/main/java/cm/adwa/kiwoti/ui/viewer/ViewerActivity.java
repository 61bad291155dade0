package cm.adwa.kiwoti.ui.viewer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;

import com.lanvitec.docmodule.AdwaDocView;

import java.io.File;

/**
 * Shows a downloaded ticket PDF. The file comes from the "path" extra and the title from the
 * optional "label" extra.
 */
public class ViewerActivity extends BaseActivity {

    @BindView(R.id.docview)
    AdwaDocView docView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String label = getIntent().getStringExtra("label");
            if (label != null) getSupportActionBar().setTitle(label);
        }

        docView.setDocument(new File(getIntent().getStringExtra("path")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
