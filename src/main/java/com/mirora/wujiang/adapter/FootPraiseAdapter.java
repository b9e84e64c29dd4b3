/*
 * Shows a list of month groups: each row has a date label, a count and a nested two-column grid of
 * square images, and one footer row always follows the last group. getItemCount adds one slot for
 * the footer, and getItemViewType gives that last slot the footer type. onBindViewHolder fills
 * each month row and calls configChildRecyclerView, which sizes the nested RecyclerView to fit its
 * rows and attaches a new GridAdapter built on the outer adapter's shared inflater, image size and
 * listener. changeMoreStatus sets the footer state and rebinds everything; a click on a grid image
 * goes to the listener from setOnItemClickLitener, which is read when each cell binds.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.divider.SpaceItemDecorationGrid;
import com.mirora.wujiang.entity.FootPraiseBean;
import com.mirora.wujiang.utils.MyTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * RecyclerView adapter，功能：添加尾部FootView，支持上拉加载更多。
 * 使用{@link #setList(List)}初始化集合数据，会自动调用{@link #notifyDataSetChanged()}。
 */
public class FootPraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 脚布局标识
    private static final int TYPE_FOOTER = 0;
    // 内容布局标识
    private static final int TYPE_ITEM = 1;
    //表示正在加载更多
    public static final int LOADING_MORE = 1;
    //表示没有正在加载更多
    public static final int PULLUP_LOAD_MORE = 0;

    /**
     * Used by both this adapter and the inner GridAdapter to inflate rows and grid cells.
     */
    private LayoutInflater inflater;
    /**
     *  一行显示的列数
     */
    private static final int ONE_LINE_SHOW_NUMBER = 2;

    /**
     * Kept for building each nested GridLayoutManager and for dip2px conversions in this adapter
     * and its holders.
     */
    private Context context;

    /**
     * 默认为没有正在加载更多
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    /**
     * 存放所有条目数据集合，注意此处泛型；
     */
    private List<FootPraiseBean.DataBean.FootmarkInfoBean> list;

    private ImageOptions imageOptions;
    /**
     * This is the set of options passed when grid images are bound.
     */
    private ImageOptions imageOptionsNormal;

    /**
     * widthPixels sets the image size: each cell is half of it on each side, e.g. 1080 gives 540 x
     * 540. heightPixels is only stored.
     */
    public FootPraiseAdapter(Context context, int widthPixels, int heightPixels) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();

        imageOptions = MyTools.xImageOptions();
        imageOptionsNormal = MyTools.xImageOptionsNormal();
        this.widthPixels =widthPixels;
        this.heightPixels =heightPixels;
        //圖片設置為屏幕一半
        imageWidth = widthPixels / 2; //圖片寬
        // Height equals width, so every grid cell is square, and configChildRecyclerView uses this
        // value per row.
        imageHeight = imageWidth; //圖片高
    }

    private int widthPixels;
    private int heightPixels;
    private int imageWidth;
    private int imageHeight;

    /**
     * 初始化集合数据
     *
     * @param newDatas
     */
    public void setList(List<FootPraiseBean.DataBean.FootmarkInfoBean> newDatas) {
        // Appends to the current list rather than replacing it, so repeated calls add up pages; a
        // null argument would make addAll throw.
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void notifyList(List<FootPraiseBean.DataBean.FootmarkInfoBean> newDatas) {
        // Replaces the backing list with the caller's own object, so a later setList appends into
        // that same list.
        list=newDatas;
        notifyDataSetChanged();
    }

    /**
     * 返回数据条数，注意+1
     *
     * @return 脚布局始终存在，所以需要+1；
     */
    @Override
    public int getItemCount() {
        // One extra slot for the footer: an empty list still gives 1, a footer alone.
        return list.size() + 1;
    }

    /**
     * 区分条目类型
     *
     * @param position 角标
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        //如果是最后一个，则返回底部
        //如果是中间的项，则返回正常的类型
        return ((position + 1) == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * getItemViewType only returns TYPE_ITEM or TYPE_FOOTER, so one of these branches always
     * builds the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_foothome, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is the last position, so every item position from 0 to size-1 maps straight
        // to the same list index.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            itemholder.tv_footDate.setText(list.get(position).getMonthName());
            // The count is turned into a String so setText gets text and does not treat the int as
            // a resource id.
            itemholder.tv_footCount.setText(list.get(position).getMonthCount()+"");

            //子控件部分
            configChildRecyclerView(itemholder,list.get(position).getFootmak_info());

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A status other than the two constants leaves the footer visibility as it was in the
            // last bind.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Runs on every bind of a month row, so each bind makes a new layout manager and a new
     * GridAdapter for the nested list.
     */
    private void configChildRecyclerView(ItemViewHolder holder, final List<FootPraiseBean.DataBean.FootmarkInfoBean.FootmakInfoBean> footmarkInfo) {
        GridLayoutManager manager=new GridLayoutManager(context,ONE_LINE_SHOW_NUMBER);
        holder.rv_images.setLayoutManager(manager);

        int row;//表示第几行
        // Row count is the ceiling of size / 2: 4 images give 2 rows, 5 give 5 / 2 + 1 = 3, and an
        // empty list gives 0.
        if (footmarkInfo.size() % ONE_LINE_SHOW_NUMBER == 0) {//表示整行能显示完
            row = footmarkInfo.size() / ONE_LINE_SHOW_NUMBER;
        } else {
            row = footmarkInfo.size() / ONE_LINE_SHOW_NUMBER + 1;
        }
        //动态设置recyclerview的高度
        ViewGroup.LayoutParams layoutParams = holder.rv_images.getLayoutParams();

        // Height is rows of images plus a 3dp gap between rows plus one more 3dp gap; with 3 rows,
        // imageHeight 540 and 3dp = 9px this is 1620 + 18 + 9 = 1647, and 0 rows give 0 + (-9) + 9
        // = 0.
        layoutParams.height = (row ) * imageHeight + (row-1) * MyTools.dip2px(context,3) + MyTools.dip2px(context,3);
        holder.rv_images.setLayoutParams(layoutParams);

        GridAdapter adapter=new GridAdapter(footmarkInfo);
        holder.rv_images.setAdapter(adapter);


    }


    /**
     * Inner adapter for one month's image grid; it holds the list it is given and reads cell size,
     * image options and the click listener from the outer adapter.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridImageHolder>{

        private List<FootPraiseBean.DataBean.FootmarkInfoBean.FootmakInfoBean> footmarkInfo;

        public GridAdapter(List<FootPraiseBean.DataBean.FootmarkInfoBean.FootmakInfoBean> footmarkInfo){
            this.footmarkInfo=footmarkInfo;
        }


        @Override
        public GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_gridimage_foot, parent, false);
            return new GridImageHolder(view);
        }

        @Override
        public void onBindViewHolder(final GridImageHolder holder, final int position) {
            // Forces each cell to the square size from the constructor, whatever the layout file
            // says.
            ViewGroup.LayoutParams layoutParams = holder.iv_gridImage.getLayoutParams();
            layoutParams.width=imageWidth;
            layoutParams.height=imageHeight;
            holder.iv_gridImage.setLayoutParams(layoutParams);

            // xUtils loads the image from upImg into the cell in the background.
            x.image().bind(holder.iv_gridImage,footmarkInfo.get(position).getUpImg(),imageOptionsNormal);

            String onlyread = footmarkInfo.get(position).getOnlyread();
            // The marker shows only when onlyread equals "1"; null or any other value hides it.
            if("1"==onlyread||"1".equals(onlyread)){
                holder.iv_isSelf.setVisibility(View.VISIBLE);
            }else {
                holder.iv_isSelf.setVisibility(View.GONE);
            }
            //设置监听
            if (mOnItemClickLitener != null) {
                holder.iv_gridImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens and is the cell's position
                        // inside this grid, not in the outer list.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemPicClick(holder.iv_gridImage, pos,footmarkInfo.get(position));
                    }

                });

            }
        }

        @Override
        public int getItemCount() {
            return footmarkInfo.size();
        }

        /**
         * Holds the grid image and the overlay marker whose visibility follows onlyread.
         */
        public class GridImageHolder extends RecyclerView.ViewHolder {
            private ImageView iv_gridImage;
            private ImageView iv_isSelf;

            public GridImageHolder(View itemView) {
                super(itemView);
                iv_gridImage= (ImageView) itemView.findViewById(R.id.iv_gridImage);
                iv_isSelf= (ImageView) itemView.findViewById(R.id.iv_isSelf);

            }
        }
    }


    /**
     * Holder for one month row; the spacing decoration is added here once per holder, so rebinding
     * does not stack extra gaps.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_footDate;
        private TextView tv_footCount;
        private RecyclerView rv_images;


        public ItemViewHolder(View itemView) {
            super(itemView);


            tv_footDate = (TextView) itemView.findViewById(R.id.tv_footDate);
            tv_footCount = (TextView) itemView.findViewById(R.id.tv_footCount);
            rv_images = (RecyclerView) itemView.findViewById(R.id.rv_images);
            // 条目间距，只在创建时添加一次
            rv_images.addItemDecoration(new SpaceItemDecorationGrid(MyTools.dip2px(context,3), ONE_LINE_SHOW_NUMBER));



        }
    }

    /**
     * 脚布局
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


    /**
     * Expects LOADING_MORE or PULLUP_LOAD_MORE; notifyDataSetChanged rebinds every row, so each
     * nested grid is rebuilt too.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Returns the current footer state so a caller can check whether a load is already under way.
     */
    public int getchangeMoreStatus() {
        return load_more_status;
    }


    /********************
     * item点击事件
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * onItemPicClick gets the clicked image view, its position in its grid and that cell's data.
     */
    public interface OnItemClickLitener {
        void onItemPicClick(View view, int position, FootPraiseBean.DataBean.FootmarkInfoBean.FootmakInfoBean data);
    }

    /**
     * Must be set before the rows bind for grid clicks to be wired.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    /********************/

    private String url="http://g.hiphotos.baidu.com/image/pic/item/4afbfbedab64034f4e754cebabc379310b551da6.jpg";

}
