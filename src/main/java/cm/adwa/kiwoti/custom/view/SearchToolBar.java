/*
 * Toolbar that builds its one menu item in code, holding a SearchView as a collapsible action
 * view. The item's expand and collapse callbacks ask the listener first, and a collapse the
 * listener accepts sets the bar GONE. Query text changes are forwarded as they happen.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import cm.adwa.kiwoti.R;

/**
 * Search bar laid over a screen's toolbar. It stays hidden until showSearch() opens it with its
 * search field expanded; collapsing the field (back arrow) hides the bar again. Expand, collapse
 * and every change of the query text are reported to the listener.
 */
public class SearchToolBar extends Toolbar {

    private final MenuItem searchItem;
    private final SearchView searchView;
    private SearchToolbarListener listener;

    public SearchToolBar(Context context) {
        this(context, null);
    }

    public SearchToolBar(Context context, AttributeSet attrs) {
        // Falls back to the theme's toolbarStyle, so the bar looks like the other toolbars.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public SearchToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);

        searchView = new SearchView(context);
        searchView.setQueryHint(context.getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listener != null) {
                    listener.onQueryTextChange(newText);
                }
                // true marks the change as handled; with no listener set, the text is simply
                // ignored.
                return true;
            }
        });

        searchItem = getMenu().add(R.string.search_hint);
        searchItem.setActionView(searchView);
        // ALWAYS keeps the icon in the bar; COLLAPSE_ACTION_VIEW lets the item expand into the
        // field and collapse back.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // With no listener, expansion proceeds; a listener that returns false vetoes it.
                return listener == null || listener.onMenuItemActionExpand(item);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                boolean collapse = listener == null || listener.onMenuItemActionCollapse(item);
                // A vetoed collapse leaves the bar visible with the field still expanded.
                if (collapse) {
                    setVisibility(GONE);
                }
                return collapse;
            }
        });
    }

    public void setSearchToolbarListener(SearchToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the bar and expands its search field, ready for typing.
     */
    public void showSearch() {
        setVisibility(VISIBLE);
        // Visibility is set before expanding, and focus goes to the field afterwards so typing can
        // start at once.
        searchItem.expandActionView();
        searchView.requestFocus();
    }

    public interface SearchToolbarListener {

        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);

        void onQueryTextChange(String query);
    }
}
