/*
 * Searches services by keyword. The button trims the box text and calls search. search rejects an
 * empty word, cancels any request still running and asks ServeSearchModel.openSearch on the io
 * scheduler. Each answer replaces both results, which holds the FirstPageInfo objects, and the
 * adapter, which holds their titles, so list rows and results match one to one. A tap passes the
 * matching service to VersionTransitionUtils.appItemClick.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.OpenSearchServiceInput;
import com.syvero.toonlib.business.homepageround.bean.SearchServiceResponse;
import com.syvero.toonlib.business.homepageround.models.ServeSearchModel;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Service search: a search box; the services whose names hold the typed word are listed and open
 * when tapped. An empty box asks for a word.
 */
public class ServeSearchActivity extends BaseTitleActivity {

    private EditText searchEdit;
    private ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter's titles: index i here is row i of the list.
     */
    private final List<FirstPageInfo> results = new ArrayList<>();
    /**
     * Holds the latest search, so a new search or onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.home_search_title));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_serve_search, null);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        ListView list = (ListView) view.findViewById(R.id.search_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // results and the adapter are filled together, so the row position indexes both.
                VersionTransitionUtils.appItemClick(ServeSearchActivity.this, results.get(position));
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a box of only spaces count as empty.
                search(searchEdit.getText().toString().trim());
            }
        });
        return view;
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            ToastUtil.showTextViewPrompt(getString(R.string.home_search_empty));
            return;
        }
        // Cancelling the earlier request keeps an older answer from overwriting a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        OpenSearchServiceInput input = new OpenSearchServiceInput();
        input.setKeyword(keyword);
        subscription = new ServeSearchModel().openSearch(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchServiceResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an RxError shows a message, and the list keeps its previous rows.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(SearchServiceResponse response) {
                        // Both lists are cleared first, so no stale row remains; a null response
                        // ends with an empty list and the no-result toast.
                        results.clear();
                        adapter.clear();
                        if (response != null && response.getAppInfoList() != null) {
                            results.addAll(response.getAppInfoList());
                        }
                        for (FirstPageInfo app : results) {
                            adapter.add(app.getAppTitle());
                        }
                        if (results.isEmpty()) {
                            ToastUtil.showTextViewPrompt(getString(R.string.home_search_none));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search so its callback never touches the adapter after the activity
        // ends.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
