/*
 * Turns comment records into list rows through BaseRecyclerAdapter's onCreate and onBind hooks.
 * Each row shows the commenter's avatar, loaded by the xUtils image loader with options shared
 * across the adapter, plus name, time and comment text. A reply label with the reply user's name
 * appears unless comment_status is "0". An optional listener receives avatar taps with the row's
 * layout position and the bound record.
 */
package com.mirora.wujiang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.FootInfoBean;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**评论信息的适配器
 */
public class FootInfoAdapter extends BaseRecyclerAdapter<FootInfoBean.DataBean.CommentUserBean> {

    private OnItemPicClickLitener mOnItemClickLitener;
   /**
    * Built once per adapter and reused for every avatar bind.
    */
   private ImageOptions imageOptions= MyTools.xImageOptions();

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        //评论条目布局
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footinfo,parent,false);
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final FootInfoBean.DataBean.CommentUserBean data) {
        // Only MyHolder rows are filled; any other holder type is left as it is.
        if(viewHolder instanceof MyHolder){
            final MyHolder myHolder=(MyHolder) viewHolder;
            x.image().bind(myHolder.cv_userHead, data.getComment_userhead(),imageOptions);
            myHolder.tv_userName.setText(data.getComment_username());
            myHolder.tv_time.setText(data.getComment_createtime());
            myHolder.tv_content.setText(data.getComment());

            // Only the exact string "0" hides the reply views; any other value, including null,
            // shows them, because "0".equals(null) is false.
            if("0".equals(data.getComment_status())){
                myHolder.zujihuifuname.setVisibility(View.GONE);
                myHolder.zujihuifu.setVisibility(View.GONE);
            }else{
                myHolder.zujihuifuname.setVisibility(View.VISIBLE);
                myHolder.zujihuifu.setVisibility(View.VISIBLE);
                myHolder.zujihuifuname.setText(data.getReply_user_name());
            }

            //设置了监听时响应头像点击
            if(mOnItemClickLitener!=null) {
                myHolder.cv_userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The position is taken when the tap happens, not when the row was bound,
                       // so it follows any move since binding.
                       int layoutPosition = myHolder.getLayoutPosition();
                        mOnItemClickLitener.onItemPicClick(view,layoutPosition,data);
                    }
                });
            }
        }
    }
    class MyHolder extends Holder{
        private CircleImageView cv_userHead;
        private TextView tv_userName;
        private TextView tv_time;
        private TextView tv_content;
        private TextView zujihuifu;
        private TextView zujihuifuname;
        public MyHolder(View itemView) {
            super(itemView);
            cv_userHead=(CircleImageView)itemView.findViewById(R.id.cv_userHead);
            tv_userName=(TextView)itemView.findViewById(R.id.tv_userName);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            zujihuifu=(TextView)itemView.findViewById(R.id.zujihuifu);
            zujihuifuname=(TextView)itemView.findViewById(R.id.zujihuifuname);
        }
    }
    public interface OnItemPicClickLitener{
        public void onItemPicClick(View view,int RealPosition,FootInfoBean.DataBean.CommentUserBean data);
    }
    public void setOnItemPicClickLitener(OnItemPicClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
