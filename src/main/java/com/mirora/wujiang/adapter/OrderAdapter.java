/*
 * Feeds a RecyclerView with order rows and one trailing footer row that shows or hides a loading
 * layout. Callers append rows with setList, swap the backing list with notifyList and switch the
 * footer with changeMoreStatus. Each of these calls triggers a full rebind. onBindViewHolder gives
 * each row either a text-and-pictures layout or a voice-record layout, and passes rows with
 * several pictures to a nested two-column GridAdapter that configChildRecyclerView sizes. Clicks
 * on the order button, the record area, the single picture and the grid pictures all go to the one
 * registered OnItemClickLitener.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.Order;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Footer states for changeMoreStatus: PULLUP_LOAD_MORE hides the loading layout and
     * LOADING_MORE shows it. Any other value leaves the footer's visibility as it was.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    /**
     * Column count of the nested picture grid. configChildRecyclerView also divides by it to get
     * the grid's row count.
     */
    private static final int ONE_LINE_SHOW_NUMBER = 2;
    //上拉加载状态 初始状态是不显示的
    private int load_more_status = PULLUP_LOAD_MORE;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Starts as an empty ArrayList owned by the adapter, but notifyList replaces it with the
     * caller's own list object.
     */
    private List<Order.DataBean> list;
    /**
     * getItemViewType returns TYPE_FOOTER only for the last position and TYPE_ITEM for every other
     * position.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * imageOptions is used for the head image, and imageOptionsNormal for the single picture and
     * for every grid picture.
     */
    private final ImageOptions imageOptions;
    private final ImageOptions imageOptionsNormal;

    /**
     * Listeners are attached in onBindViewHolder only when a callback is registered at bind time,
     * so rows bound before registration report no clicks until they are bound again.
     */
    public interface OnItemClickLitener {
        void onItemPicClick(View view, int position, Order.DataBean data);

        void onItemPicMoreClick(View view, int position, ArrayList<String> pictures);

        void onItemOrderClick(View view, int position, Order.DataBean data);

        void onItemSoundClick(View view, int position, Order.DataBean data);
    }

    /**
     * Width and height of each grid picture, and the unit of the grid height. Both come from
     * MyTools.dip2px(context, 80) in the constructor, so they are equal.
     */
    private int imageWidth;
    private int imageHeight;

    public OrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        imageOptions = MyTools.xImageOptions();
        imageOptionsNormal = MyTools.xImageOptionsNormal();
        imageWidth = MyTools.dip2px(context, 80);
        imageHeight = imageWidth;
    }

    /**
     * Appends and rebinds everything. After a notifyList call, this appends into the list object
     * the caller passed there.
     */
    public void setList(List<Order.DataBean> newDatas) {
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * Takes newDatas by reference, not as a copy, so later changes the caller makes to it show up
     * on the next rebind.
     */
    public void notifyList(List<Order.DataBean> newDatas){
        this.list = newDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields one row: the footer at
        // position 0.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 orders the count is 4. Position 3 gives 3 + 1 == 4 and is the footer,
        // and positions 0 to 2 are items.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_order, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);
        }
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one of the two branches always
        // sets holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            x.image().bind(itemholder.cv_orderHead, list.get(position).getUserHead(), imageOptions);
            itemholder.tv_orderName.setText(list.get(position).getUserName());
            itemholder.tv_createTime.setText("截止时间："+list.get(position).getCreateTime());
            itemholder.tv_orderAddress.setText(list.get(position).getAddress());
            itemholder.tv_orderDiamond.setText(list.get(position).getCoin() + "陌豆");
            itemholder.order_xinyong.setText("信用值:"+list.get(position).getJudge());
            // A value of 0 selects the women icon. Every other value, unknown ones included,
            // selects the men icon.
            int sex = list.get(position).getSex();
            if (sex == 0) {
                itemholder.iv_orderSex.setImageResource(R.mipmap.women);
            } else {
                itemholder.iv_orderSex.setImageResource(R.mipmap.men);
            }
            // An empty content string marks a voice order: the text and both picture views are
            // hidden, and the record row shows getSoundsTime followed by an apostrophe, so 15
            // becomes 15'. Every path below sets all four of these views explicitly, because a
            // recycled holder keeps the visibility left by the row it last showed.
            if (TextUtils.isEmpty(list.get(position).getContent())) {
                itemholder.tv_orderNeed.setVisibility(View.GONE);
                itemholder.iv_fabu_image.setVisibility(View.GONE);
                itemholder.rv_images.setVisibility(View.GONE);
                itemholder.ll_recordPlay.setVisibility(View.VISIBLE);
                itemholder.tv_orderRecordTime.setText(list.get(position).getSoundsTime() + "'");
            } else {
                itemholder.tv_orderNeed.setText(list.get(position).getContent());
                itemholder.tv_orderNeed.setVisibility(View.VISIBLE);
                itemholder.ll_recordPlay.setVisibility(View.GONE);

                String pics = list.get(position).getPics();
                if (TextUtils.isEmpty(pics)) {
                    itemholder.iv_fabu_image.setVisibility(View.GONE);
                    itemholder.rv_images.setVisibility(View.GONE);
                } else {
                    // The pics string is split on commas. "a,b,c" gives three URLs and goes to the
                    // grid, while a string without commas gives one element and the whole string
                    // is bound to iv_fabu_image.
                    String picUrls[] = pics.split(",");
                    // 多张图片用网格显示，单张直接显示
                    if (picUrls.length > 1) {
                        itemholder.rv_images.setVisibility(View.VISIBLE);
                        itemholder.iv_fabu_image.setVisibility(View.GONE);
                        configChildRecyclerView(itemholder, picUrls);
                    } else {
                        itemholder.rv_images.setVisibility(View.GONE);
                        itemholder.iv_fabu_image.setVisibility(View.VISIBLE);
                        x.image().bind(itemholder.iv_fabu_image, list.get(position).getPics(), imageOptionsNormal);
                    }
                }
            }
            // Values 1 to 4 set a level icon. Other values clear it.
            switch (list.get(position).getLevelIcon()) {
                case 1:
                    itemholder.iv_orderZuanLV.setImageResource(R.mipmap.wdhylanzuan);
                    break;
                case 2:
                    itemholder.iv_orderZuanLV.setImageResource(R.mipmap.wdhyhuangzuan);
                    break;
                case 3:
                    itemholder.iv_orderZuanLV.setImageResource(R.mipmap.wdhyzizuan);
                    break;
                case 4:
                    itemholder.iv_orderZuanLV.setImageResource(R.mipmap.huangguan);
                    break;
                default:
                    itemholder.iv_orderZuanLV.setImageDrawable(null);
                    break;
            }
            // Listeners are set again on each bind so that a recycled holder reports its current
            // row. pos is the holder's layout position at click time, while the data argument is
            // the element at the position of this bind.
            if (mOnItemClickLitener != null) {
                itemholder.tv_online_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemOrderClick(itemholder.itemView, pos, list.get(position));
                    }
                });

                itemholder.ll_recordPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = itemholder.getLayoutPosition();
                        // The sound callback is given iv_playing, not the clicked ll_recordPlay.
                        mOnItemClickLitener.onItemSoundClick(itemholder.iv_playing, pos, list.get(position));
                    }
                });

                itemholder.iv_fabu_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemPicClick(itemholder.iv_fabu_image, pos, list.get(position));
                    }
                });
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gives this row a new two-column grid and sizes the nested RecyclerView to hold every
     * picture. The row count is the ceiling of picUrls.length / 2: 5 pictures give 5 / 2 + 1 = 3
     * rows, and 4 pictures give 2. The height adds row picture heights, row - 1 gaps between rows
     * and one extra gap, each gap being MyTools.dip2px(context, 3). So 3 rows come to 3 *
     * imageHeight + 3 gaps.
     */
    private void configChildRecyclerView(ItemViewHolder holder, String[] picUrls) {
        GridLayoutManager manager = new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER);
        holder.rv_images.setLayoutManager(manager);
        int row;
        if (picUrls.length % ONE_LINE_SHOW_NUMBER == 0) {
            row = picUrls.length / ONE_LINE_SHOW_NUMBER;
        } else {
            row = picUrls.length / ONE_LINE_SHOW_NUMBER + 1;
        }
        // The height is changed on the existing params, and setting them back makes the view lay
        // itself out again with that height.
        ViewGroup.LayoutParams layoutParams = holder.rv_images.getLayoutParams();
        layoutParams.height = imageHeight * row + (row - 1) * MyTools.dip2px(context, 3) + MyTools.dip2px(context, 3);
        holder.rv_images.setLayoutParams(layoutParams);
        // A new GridAdapter is built on each bind, because each row has its own set of URLs.
        holder.rv_images.setAdapter(new GridAdapter(picUrls));

    }


    /**
     * Looks up every view of item_order once when the holder is created, so that onBindViewHolder
     * only has to fill them in.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_online_start;
        private CircleImageView cv_orderHead;
        private TextView tv_orderName;
        private ImageView iv_orderSex;
        private TextView tv_orderNeed;
        private ImageView iv_fabu_image;
        private TextView tv_orderAddress;
        private TextView tv_orderDiamond;
        private LinearLayout ll_recordPlay;
        private TextView tv_orderRecordTime;
        private RecyclerView rv_images;
        private View iv_playing;
        private ImageView iv_orderZuanLV;
        private TextView tv_createTime;
        private TextView order_xinyong;

        public ItemViewHolder(View view) {
            super(view);
            order_xinyong=(TextView)view.findViewById(R.id.order_xinyong);
            cv_orderHead = (CircleImageView) view.findViewById(R.id.cv_orderHead);
            iv_orderZuanLV = (ImageView) view.findViewById(R.id.iv_orderZuanLV);
            iv_playing = view.findViewById(R.id.iv_playing);
            iv_fabu_image = (ImageView) view.findViewById(R.id.iv_fabu_image);
            rv_images = (RecyclerView) view.findViewById(R.id.rv_images);
            ll_recordPlay = (LinearLayout) view.findViewById(R.id.ll_recordPlay);
            tv_orderName = (TextView) view.findViewById(R.id.tv_orderName);
            tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
            tv_orderNeed = (TextView) view.findViewById(R.id.tv_orderNeed);
            tv_orderAddress = (TextView) view.findViewById(R.id.tv_orderAddress);
            tv_orderDiamond = (TextView) view.findViewById(R.id.tv_orderDiamond);
            tv_orderRecordTime = (TextView) view.findViewById(R.id.tv_orderRecordTime);
            tv_online_start = (TextView) view.findViewById(R.id.tv_online_start);
            iv_orderSex = (ImageView) view.findViewById(R.id.iv_orderSex);
        }
    }

    /**
     * Only load_next_page_layout is driven by the adapter, through load_more_status.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private final LinearLayout load_next_page_layout;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.load_next_page_text);
            load_next_page_layout = (LinearLayout) view.findViewById(R.id.load_next_page_layout);
        }
    }

    //变更上拉加载状态
    public void changeMoreStatus(int status) {
        // The full rebind is what reaches the footer branch of onBindViewHolder and applies the
        // new status.
        load_more_status = status;
        notifyDataSetChanged();
    }
    //得到上拉加载状态
    public int getchangeMoreStatus() {
        return load_more_status;
    }

    /**
     * Takes effect for rows bound after this call. Rows already bound keep the listeners, or the
     * lack of them, from their last bind.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Adapter for the picture grid of one row. It copies the URLs into its own list and reads
     * imageWidth, imageHeight, imageOptionsNormal and mOnItemClickLitener from the enclosing
     * adapter.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridImageHolder> {
        private ArrayList<String> pictures= new ArrayList<>();

        public GridAdapter(String[] picUrls) {
            Collections.addAll(pictures, picUrls);
        }


        @Override
        public GridAdapter.GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_gridimage_order, parent, false);
            return new GridImageHolder(view);
        }

        @Override
        public void onBindViewHolder(final GridImageHolder holder, int position) {
            // Each cell is set to imageWidth by imageHeight, the same cell height that
            // configChildRecyclerView used to size the grid.
            ViewGroup.LayoutParams layoutParams = holder.iv_gridImage.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.iv_gridImage.setLayoutParams(layoutParams);
            x.image().bind(holder.iv_gridImage, pictures.get(position), imageOptionsNormal);
            if (mOnItemClickLitener != null) {
                holder.iv_gridImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getLayoutPosition();
                        // The callback gets the whole URL list, plus the tapped cell's layout
                        // position as an index into that list.
                        mOnItemClickLitener.onItemPicMoreClick(holder.iv_gridImage, pos, pictures);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        public class GridImageHolder extends RecyclerView.ViewHolder {

            private ImageView iv_gridImage;

            public GridImageHolder(View itemView) {
                super(itemView);
                iv_gridImage = (ImageView) itemView.findViewById(R.id.iv_gridImage);
            }
        }
    }
}
