/*
 * Shows the whitelist stored on the connected camera, one page of 20 entries at a time, and lets
 * the user delete one entry, clear all entries or batch-import entries from a downloaded
 * spreadsheet. Each device call goes through the tcpsdk singleton using the TCP handle held by
 * PreviewHelper, and nothing is sent while that handle is 0. Paging buttons only move mPageIndex
 * and then call loadData, which reads mPageIndex when it builds the request. Clear, batch import
 * and RxUpdateWhiteList events on RxBus all go through updateWhiteList, which reloads from page 1.
 * Registration with RxBus happens in onCreate and is undone in onDestroy.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bean.MthCarBean;
import com.bean.QueryWhiteListResp;
import com.bean.RxUpdateWhiteList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.sz.tcpsdk;
import com.oblafen.wificamera.adapter.WhiteListRvAdapter;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.base.CatchAsyncTask;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.util.ExcelHelper;
import com.oblafen.wificamera.util.ParseTcpDataUtil;
import com.oblafen.wificamera.util.TcpDataUtil;
import com.oblafen.wificamera.view.HeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhiteListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WhiteListActivity";

    private TextView mTvTotalNum;
    private TextView mTvNumMessage;
    private RecyclerView mRvWhiteList;


    /**
     * Rows for the current page only; loadData clears and refills it and then notifies the
     * adapter, which received this list in initRv.
     */
    private List<MthCarBean> mWhiteList = new ArrayList<>();
    private WhiteListRvAdapter mRvAdapter;

    /**
     * 1-based page number sent to TcpDataUtil.loadWhiteList.
     */
    private int mPageIndex = 1;
    /**
     * Stays 0 until a load succeeds; the next-page and last-page buttons compare against it, so
     * with 0 neither can move past page 1.
     */
    private int mTotalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        RxBus.get().register(this);
        initView();
        loadData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mTvNumMessage = findViewById(R.id.tvNumMessage);
        mTvTotalNum = findViewById(R.id.tvTotalNum);
        mRvWhiteList = findViewById(R.id.rvWhiteList);

        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        initRv();

        findViewById(R.id.btnAddSingle).setOnClickListener(this);
        findViewById(R.id.btnAddMulti).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);

        findViewById(R.id.btnFirstPage).setOnClickListener(this);
        findViewById(R.id.btnPrevPage).setOnClickListener(this);
        findViewById(R.id.btnNextPage).setOnClickListener(this);
        findViewById(R.id.btnEnd).setOnClickListener(this);
    }

    private void initRv() {
        mRvWhiteList.setLayoutManager(new LinearLayoutManager(this));
        mRvWhiteList.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new WhiteListRvAdapter(R.layout.item_white_list_info);
        mRvWhiteList.setAdapter(mRvAdapter);
        mRvAdapter.setNewData(mWhiteList);

        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon in a row acts.
                if (view.getId() == R.id.ivDelete) {
                    MthCarBean bean = (MthCarBean) adapter.getData().get(position);
                    if (bean != null) {
                        // Passes the index stored in the bean rather than the adapter position,
                        // because DelOneWhite takes the entry index as the device knows it.
                        showDelSingleDialog(bean.getIndex());
                    }
                }
            }
        });

        // The empty view is shown when the current page has no rows, for example after a clear or
        // when the device holds no entries.
        View empty = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        mRvAdapter.setEmptyView(empty);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddSingle) {
            startActivity(new Intent(this, AddSingleWhiteActivity.class));
        } else if (v.getId() == R.id.btnAddMulti) {
            showAddMultiDialog();
        } else if (v.getId() == R.id.btnClear) {
            showClearDialog();
        } else if (v.getId() == R.id.btnFirstPage) {
            mPageIndex = 1;
            loadData();
        } else if (v.getId() == R.id.btnPrevPage) {
            if (mPageIndex == 1) {
                asyncToast("已是第一页");
                return;
            }
            mPageIndex--;
            loadData();
        } else if (v.getId() == R.id.btnNextPage) {
            // Stops at or past the last page, so an empty list or a failed load blocks "next".
            if (mPageIndex >= mTotalPage) {
                asyncToast("已是最后一页");
                return;
            }
            mPageIndex++;
            loadData();
        } else if (v.getId() == R.id.btnEnd) {
            // With a count of zero this stays on page 1.
            mPageIndex = Math.max(mTotalPage, 1);
            loadData();
        }
    }


    @SuppressLint("DefaultLocale")
    private void loadData() {
        // Without a TCP handle this returns before showing progress, so the list and page counters
        // keep their old values.
        if (PreviewHelper.getInstance().getTcpHangle() == 0) return;
        showProgress("", "正在加载名单...");
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // The request bytes are built from the page number alone; the page size of 20 used
                // below must match what the device returns per page.
                byte[] lastData = TcpDataUtil.loadWhiteList(mPageIndex);
                Log.e("tcpsdk", "run: " + Arrays.toString(lastData));
                byte[] bytes = tcpsdk.getInstance().QueryWhiteBatch(PreviewHelper.getInstance().getTcpHangle(), lastData);
                // A null parse result leaves the list, counters and labels unchanged, but
                // dismissAll below still closes the progress dialog.
                QueryWhiteListResp queryWhiteListResp = ParseTcpDataUtil.queryWhiteList(bytes);
                if (queryWhiteListResp != null) {
                    int count = queryWhiteListResp.getCount();
                    final List<MthCarBean> data = queryWhiteListResp.getData();
                    // Rounds up to whole pages: a count of 45 gives 45 / 20 + 1 = 3 pages, a count
                    // of 40 gives exactly 2, and a count of 0 gives 0.
                    if (count % 20 == 0) {
                        mTotalPage = count / 20;
                    } else {
                        mTotalPage = count / 20 + 1;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the current page over the total page count, for example "2/3".
                            mTvNumMessage.setText(String.format("%d/%d", mPageIndex, mTotalPage));
                            mTvTotalNum.setText(String.format("共%d条", count));
                            mWhiteList.clear();
                            mWhiteList.addAll(data);
                            mRvAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Runs whether or not the response parsed, so the progress dialog never stays open
                // after a load attempt.
                dismissAll();
            }
        });
    }


    /**
     * Import starts only after the user confirms in this dialog.
     */
    private void showAddMultiDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要批量导入平台端的名单数据吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toAddMulti();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showDelSingleDialog(final int index) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要删除此名单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toDelOneWhite(index);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void toDelOneWhite(final int index) {
        if (PreviewHelper.getInstance().getTcpHangle() == 0) return;
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // A return value of 1 counts as success; any other value counts as failure.
                int result = tcpsdk.getInstance().DelOneWhite(PreviewHelper.getInstance().getTcpHangle(), index);
                asyncToast(result == 1 ? "删除成功" : "删除失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a delete the list reloads on the current page, not page 1; if that
                        // page is now past the end, the device returns whatever it has for that
                        // page number.
                        if (result == 1) {
                            loadData();
                        }
                    }
                });
            }
        });
    }

    private void showClearDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要清空设备名单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toClearWhiteList();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void toClearWhiteList() {
        if (PreviewHelper.getInstance().getTcpHangle() == 0) return;
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // As with delete, only a result of 1 counts as success.
                int result = tcpsdk.getInstance().ClearWhite(PreviewHelper.getInstance().getTcpHangle());
                asyncToast(result == 1 ? "操作成功" : "操作失败");
                if (result == 1) {
                    // Called directly from the worker thread rather than through RxBus, so the
                    // page reset and the loadData call run on that thread.
                    updateWhiteList(null);
                }
            }
        });
    }

    private void toAddMulti() {
        if (PreviewHelper.getInstance().getTcpHangle() == 0) return;
        // This state is written by WifiConnActivity after a download attempt: 1 when the platform
        // returned no data, 2 when the request or download failed, and 0 after a download that
        // reported no error.
        if (App.getInstance().getMthCarExcelState() == 1) {
            asyncToast("没有查到白名单信息");
            return;
        } else if (App.getInstance().getMthCarExcelState() == 2) {
            asyncToast("平台数据获取失败，请尝试重新下载白名单");
            return;
        }
        // The spreadsheet must already have been downloaded to this path by WifiConnActivity.
        final File xlsFile = new File(Constant.MthCarWhiteList_dir);
        if (!xlsFile.exists()) {
            asyncToast("白名单文件不存在，请返回相机管理首页下载白名单");
            return;
        }
        CatchAsyncTask<Void, Integer, Void> asyncTask = new CatchAsyncTask<Void, Integer, Void>() {
            // Tallies belong to this task instance, so each import starts again from zero.
            int successCount = 0;
            int failCount = 0;

            @Override
            protected void IOnPreExecute() {
                showProgress("", "正在下发名单...");
            }

            @Override
            protected Void IDoInBackground(Void[] voids) {
                // The callback is invoked once per entry with its position, the total and whether
                // the device accepted it; for example entry 12 of 50 with 10 successes so far and
                // 2 failures shows those numbers in the progress message.
                ExcelHelper.parseWhiteListExcel(xlsFile, new ExcelHelper.EntryCallback() {

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onEntry(int index, int total, boolean result) {
                        if (result) {
                            successCount++;
                        } else {
                            failCount++;
                        }
                        showProgress("", String.format("正在下发名单...%d/%d\n%s", index, total, "成功：" + successCount + "，失败：" + failCount));
                    }
                });
                return null;
            }

            @Override
            protected void IOnPostExecute(Void aVoid) {
                dismissAll();
                // Reloads from page 1 so that newly added entries appear, whether or not any of
                // them succeeded.
                updateWhiteList(null);
                asyncToast("下发完成");
            }
        };
        asyncTask.execute();
    }

    /**
     * Delivered on the main thread when a RxUpdateWhiteList event is posted on RxBus; the event
     * object itself is never read, so direct calls pass null.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateWhiteList(RxUpdateWhiteList rxUpdateWhiteList) {
        mPageIndex = 1;
        loadData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }
}
