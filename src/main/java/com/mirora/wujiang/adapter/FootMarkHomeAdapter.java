/*
 * Lists monthly footprint groups with one trailing footer row. Each group row shows the month name
 * and count and hosts a nested two-column grid of square images, each half the screen width. The
 * grid is sized to hold all of its rows, so it does not need to scroll inside the outer list. The
 * footer shows its loading layout only while the status is LOADING_MORE, and changeMoreStatus
 * switches that status and refreshes every row. notifyList swaps in the caller's list, and setList
 * appends to the current list. Taps on grid images go to an optional listener.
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
import com.mirora.wujiang.entity.FootHomeBean;
import com.mirora.wujiang.utils.MyTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 足迹首页的适配器
 */
public class FootMarkHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
//要显示的数据
    private List<FootHomeBean.DataBean.FootmarkInfosBean> list;
    //布局加载
    private LayoutInflater inflater;
    /**
     * Column count of the nested grid; it is used both as the GridLayoutManager span count and by
     * the spacing decoration.
     */
    private static final int ONE_LINE_SHOW_NUMBER = 2;
    private int widthPixels;
    private int heightPixels;
    private static final int TYPE_FOOTER = 0;  //说明是带有Footer的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    /**
     * Public load-more states that a caller's scroll logic reads and sets through
     * getchangeMoreStatus and changeMoreStatus.
     */
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    private String url = "http://g.hiphotos.baidu.com/image/pic/item/4afbfbedab64034f4e754cebabc379310b551da6.jpg";
    /**
     * Starts in the pull-up state, so the footer's loading layout is hidden until a load begins.
     */
    private int load_more_status=PULLUP_LOAD_MORE;
    private ImageOptions imageOptions;
    private Context context;
    /**
     * Each grid cell is square with side widthPixels / 2. Example: widthPixels 1080 gives 540 ×
     * 540 cells.
     */
    private int imageHeight;
    private int imageWidth;

    public FootMarkHomeAdapter(Context context,int widthPixels,int heightPixels) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<FootHomeBean.DataBean.FootmarkInfosBean>();
        imageOptions= MyTools.xImageOptions();
        imageOptionsNormal=MyTools.xImageOptionsNormal();
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        imageWidth = widthPixels/2;
        imageHeight=imageWidth;
    }

    /**
     * Appends to whatever list the adapter currently holds; after notifyList that is the caller's
     * own list object, which grows too.
     */
    public void setList(List<FootHomeBean.DataBean.FootmarkInfosBean> newDatas) {
        list.addAll(newDatas);
        notifyDataSetChanged();

    }

    public void notifyList(List<FootHomeBean.DataBean.FootmarkInfosBean> newDatas) {
        // Keeps the caller's reference without copying; it must not be null, because getItemCount
        // calls list.size().
        list=newDatas;
        notifyDataSetChanged();

    }

    //总数+footerview的个数
    @Override
    public int getItemCount() {
        // Always the group count plus one footer, so an empty list still yields one row, the
        // footer.
        int begin = list.size();
         begin++;
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            //表示item类型  是列表
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for any other view type, but getItemViewType only produces these two.
        RecyclerView.ViewHolder holder=null;
        if(viewType==TYPE_ITEM){
            View view=inflater.inflate(R.layout.item_foothome,parent,false);
            holder = new ItemViewHolder(view);
        }else if(viewType==TYPE_FOOTER){
            //加载更多的布局
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemholder=(ItemViewHolder) holder;
            //日期
            itemholder.tv_footDate.setText(list.get(position).getMonthName());
            //统计
            itemholder.tv_footCount.setText(""+list.get(position).getMonthCount());
            //配置子RecyclerView
            configChildRecyclerView(itemholder,list.get(position).getFootmarkInfo());

        }else if(holder instanceof FootViewHolder){
            FootViewHolder footViewHolder=(FootViewHolder)holder;
            // The footer holder only toggles the loading layout's visibility; it shows no data.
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
private  ImageOptions imageOptionsNormal;
    private void configChildRecyclerView(ItemViewHolder holder, List<FootHomeBean.DataBean.FootmarkInfosBean.FootmarkInfoBean> footmarkInfo) {
        // A fresh layout manager and GridAdapter are installed on every bind, so a recycled holder
        // never keeps the previous group's images.
        holder.rv_images.setLayoutManager(new GridLayoutManager(context,ONE_LINE_SHOW_NUMBER));
        //确定行数
        int rowCount;
        // Computes rows as size / 2 rounded up. Example: 5 images give 2 + 1 = 3 rows, 4 give 2,
        // and 0 give 0.
        if(footmarkInfo.size()%2==0){
            //偶数个
            rowCount = footmarkInfo.size()/2;
        }else{
            //奇数个
            rowCount = footmarkInfo.size()/2+1;
        }

        ViewGroup.LayoutParams layoutParams = holder.rv_images.getLayoutParams();
        // Height is rows × cell plus a gap g = dip2px(3) between rows plus one more g. Example: 3
        // rows of 540 with g = 9 gives 1620 + 18 + 9 = 1647; with 0 rows, −g + g cancels to 0.
        layoutParams.height = imageHeight*rowCount+(rowCount-1)*MyTools.dip2px(context,3)+MyTools.dip2px(context,3);
        holder.rv_images.setLayoutParams(layoutParams);
        holder.rv_images.setAdapter(new GridAdapter(footmarkInfo));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_footDate;
        private TextView tv_footCount;
        private RecyclerView rv_images;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_footDate=(TextView)itemView.findViewById(R.id.tv_footDate);
            tv_footCount=(TextView)itemView.findViewById(R.id.tv_footCount);
            rv_images=(RecyclerView)itemView.findViewById(R.id.rv_images);
            //间距只添加一次，避免复用时重复叠加
            rv_images.addItemDecoration(new SpaceItemDecorationGrid(MyTools.dip2px(context,3),ONE_LINE_SHOW_NUMBER));
        }
    }
    /**
     * Calls notifyDataSetChanged, which rebinds every row and rebuilds each group's grid, not just
     * the footer.
     */
    public void changeMoreStatus(int status) {
        load_more_status=status;
        notifyDataSetChanged();
    }
    /* 上拉加载更多 */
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
     * Lets a caller see that a load is already pending before starting another.
     */
    public int getchangeMoreStatus() {
        return load_more_status;
    }
    /**
     * Stays null until set; grid images bound while it is null get no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener{

        public void onItemPicClick(View view,int RealPosition,FootHomeBean.DataBean.FootmarkInfosBean.FootmarkInfoBean data);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
    /**
     * An inner non-static class, so it uses the outer adapter's inflater, cell size, image options
     * and listener; it holds the group's list reference without copying.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridImageHolder>{
        private List<FootHomeBean.DataBean.FootmarkInfosBean.FootmarkInfoBean> footmarkInfo;

        public GridAdapter(List<FootHomeBean.DataBean.FootmarkInfosBean.FootmarkInfoBean> footmarkInfo ){
            this.footmarkInfo=footmarkInfo;
        }
        @Override
        public GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.item_gridimage_foot,parent,false);
            return new GridImageHolder(view);
        }

        @Override
        public void onBindViewHolder(final GridImageHolder holder, final int position) {
            //设置图片宽高
            ViewGroup.LayoutParams layoutParams = holder.iv_gridImage.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.iv_gridImage.setLayoutParams(layoutParams);

            x.image().bind(holder.iv_gridImage,footmarkInfo.get(position).getUpImg(),imageOptionsNormal);
            //是否本人
            String onlyread = footmarkInfo.get(position).getOnlyread();
            // The iv_isSelf badge appears only when onlyread is "1"; null or any other value hides
            // it, which also clears the badge on a recycled holder.
            if("1".equals(onlyread)||"1"==onlyread){
                holder.iv_isSelf.setVisibility(View.VISIBLE);
            }else{
                holder.iv_isSelf.setVisibility(View.GONE);
            }
             if(mOnItemClickLitener!=null) {
                holder.iv_gridImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The reported index is read when the tap happens, while the item passed is
                       // the one captured for this bind position.
                       int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemPicClick(holder.iv_gridImage,layoutPosition,footmarkInfo.get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One cell per image; the grid has no footer.
            return footmarkInfo.size();
        }
        public class GridImageHolder extends RecyclerView.ViewHolder{
            private ImageView iv_gridImage;
            private ImageView iv_isSelf;
            public GridImageHolder(View itemView) {
                super(itemView);
                iv_gridImage=(ImageView)itemView.findViewById(R.id.iv_gridImage);
                iv_isSelf=(ImageView)itemView.findViewById(R.id.iv_isSelf);
            }
        }
    }
}
