/*
 * Shows the signed-in user's message list in a RecyclerView, fetched page by page by posting the
 * stored token and a page number to the message list endpoint. initWidget builds the list and
 * first loads page 1, while scroll events, a delayed Handler message and a broadcast drive later
 * loads, all sharing the pageIndex counter. A tap opens a screen chosen by the message type, and a
 * long press shows a popup whose delete button removes that message on the server and then from
 * the adapter. The broadcast receiver is registered in initWidget and unregistered in onDestroy.
 */
package com.mirora.wujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.MessageAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.divider.DividerItemDecoration;
import com.mirora.wujiang.entity.MessageList;
import com.mirora.wujiang.impl.CallBack;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.view.ProgersssDialog;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageActivity extends BaseActivity {

    private person person;
    private Dao dao;
    /**
     * Read once in initWidget from the stored person; deleteMessage posts this value, while
     * messagelist reads the token from person again.
     */
    private String token;
    /**
     * Page number sent with each list request; it starts at 1, goes up by one per load-more and is
     * stepped back after a failed or cancelled request.
     */
    private int pageIndex = 1;
    private RecyclerView rv_message;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager manager;
    private static final int MESSAGE_REFRESHI = 0X110;
    private static final int MESSAGE_LOADMORE = 0X120;
    /**
     * Updated on every scroll so the idle-state check can tell whether the list's last row is on
     * screen.
     */
    private int lastVisibleItem;
    private MessageAdapter mAdapter;
    private PopupWindow popupWindow;
    private MessageBroadcastReiceiver receiver;
    private ProgersssDialog progressDialog;
    /**
     * Runs the delayed load-more request on the main thread, or a refresh that restarts from page
     * 1; each case sets pageIndex before calling messagelist, whose argument picks how results
     * reach the adapter.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESHI:
                    pageIndex = 1;
                    messagelist(0);
                    break;
                case MESSAGE_LOADMORE:
                    pageIndex++;
                    messagelist(1);
                    break;
            }

        }

        ;
    };

    /**
     * Any broadcast matching the filter set in initWidget reloads the list from page 1 in refresh
     * mode.
     */
    class MessageBroadcastReiceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            messagelist(0);

        }
    }
    
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_message);
        dao = new Dao();
        // If reading the stored person fails, person and token stay null and the later requests
        // that read them depend on that state.
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        rv_message.setLayoutManager(linearLayoutManager);
        rv_message
                .addItemDecoration(new DividerItemDecoration(
                        this, DividerItemDecoration.VERTICAL_LIST));
        mAdapter = new MessageAdapter(new ArrayList<MessageList.DataBean>(), this);
        rv_message.setAdapter(mAdapter);
        setListener();
        receiver = new MessageBroadcastReiceiver();
        // Only intents whose action is exactly this string reach the receiver.
        IntentFilter filter = new IntentFilter("message,hong,dian");
        registerReceiver(receiver,filter);
        // First load: type 0 with pageIndex still at its initial 1.
        messagelist(0);
    }

    /**
     * type 0 hands the response data to the adapter's publich and any other value to setList, so
     * callers use 0 for a refresh and 1 for a load-more.
     */
    private void messagelist(final int type) {
    	try {
			progressDialog = new ProgersssDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/message/list");
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("pageIndex", pageIndex + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa", result + "onSuccess");
                Gson gson = new Gson();
                MessageList listbean = gson.fromJson(result, MessageList.class);
                if (type == 0)
                    mAdapter.publich(listbean.getData());
                else
                    mAdapter.setList(listbean.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the load-more increment so the same page is asked for again next time,
                // never going below 1; e.g. a load-more that moved 3 to 4 and failed sets it back
                // to 3, and a failed page-1 refresh drops to 0 and is reset to 1.
                pageIndex--;
                if (pageIndex <= 0) {
                    pageIndex = 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                pageIndex--;
                if (pageIndex <= 0) {
                    pageIndex = 1;
                }
            }

            @Override
            public void onFinished() {
            	if (progressDialog != null) {
					progressDialog.dismiss();
				}
                // Runs after success, error or cancel alike, so the footer state always leaves
                // LOADING_MORE and the scroll listener can trigger another load.
                mAdapter.changeMoreStatus(MessageAdapter.PULLUP_LOAD_MORE);
            }
        });
    }

    private void setListener() {

        mAdapter.setOnItemClickLitener(new MessageAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position,final MessageList.DataBean data) {
                // Messages of this type open the friend screen with no extras; every other type
                // opens the system message screen with the message's details.
                if (data.getMessageType().equals("好友动态")) {
                    Intent intent = new Intent(MessageActivity.this, FriendApplyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MessageActivity.this,
                            SystemMessageActivity.class);
                    intent.putExtra("SessionTime", data.getSessionTime());
                    Log.e("SessionTime",data.getSessionTime());
                    intent.putExtra("messageType", data.getMessageType());
                    intent.putExtra("sessionMessage", data.getSessionMessage());
                    intent.putExtra("msgId", data.getId());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position, MessageList.DataBean data) {
                // The id and list position are captured now and used later by the popup's delete
                // button.
                showPop(view,data.getId(),position);

            }
        });
        rv_message.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last vertical scroll delta from onScrolled; a positive value means the list last
            // moved toward its end.
            public int dy;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all of these: scrolling has stopped, the last visible row is the
                // adapter's last item, the last scroll moved downward, and no load is already
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                	if (dy > 0) {
                		
                		int status = mAdapter.getchangeMoreStatus();
                		// status 1: a load-more request is already running
                		if (MessageAdapter.LOADING_MORE != status) {
                			mAdapter.changeMoreStatus(MessageAdapter.LOADING_MORE);
                			// Sets LOADING_MORE before the 2 second delay, so repeated idle events
                			// in that window send no second request.
                			mHandler.sendEmptyMessageDelayed(MESSAGE_LOADMORE, 2000);
                		}
                	}
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.dy = dy;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    //显示pop
    private void showPop(View down, final int id, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_delete, null);
        // The final true makes the popup focusable, so it takes touch and key input while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMessage(id, position);

            }
        });
        // A background drawable is set so the popup can be closed by touching outside it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        // Drops the popup below the long-pressed row, shifted sideways by half the width
        // difference and raised by 10dp converted to pixels.
        popupWindow.showAsDropDown(down, (down.getWidth() - popupWindow.getWidth()) / 2, -dip2px(this, 10));
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating,
     * which rounds positive values; e.g. 10dp at density 1.5 gives 15.5, truncated to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //删除消息数据
    private void deleteMessage(final int id, final int position) {

        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/message/deleteOne");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id + "");
        HttpTools.xPost(params, new CallBack() {

            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                // Only a "200" status closes the popup and removes the row; any other result
                // leaves both unchanged.
                if ("200".equals(status)) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Removes by the position captured at long-press time rather than by id.
                    mAdapter.deleteList(position);
                }
            }
        });
    }
    private void initView() {
        rv_message = (RecyclerView) findViewById(R.id.rv_message);
    }

	public void Rback(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
