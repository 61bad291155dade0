/*
 * Presenter base that keeps its view and reaches the DataManager singleton and a pool shared by
 * all presenters.
 */
package cm.adwa.kiwoti.base;

import cm.adwa.kiwoti.data.DataManager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BasePresenter<V extends BaseView> {
    /**
     * With an unbounded queue the pool never grows past its one core thread, so tasks run one at a
     * time in submit order.
     */
    protected static final Executor executor = new ThreadPoolExecutor(1, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue());
    private final V view;

    protected BasePresenter(V baseView) {
        this.view = baseView;
    }

    public DataManager getDataManager() {
        return DataManager.getInstance();
    }

    public V getView() {
        return this.view;
    }
}
