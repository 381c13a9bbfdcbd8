/*
 * Renders one titled area of the home page: a tag showing the area name and a nested RecyclerView
 * that lays the area's modules out in a 12-span horizontal grid. The constructor sets up the
 * layout manager, span sizes and item spacing. All of these read the subassemblys list and
 * areasModel that bind stores later, so bind must run before the inner list lays out. bind
 * rewrites the small-rectangle shapes to fit their count, inserts placeholders through
 * MainDataHelper, sets the title and tag background, and installs a fresh ModuleShapeTypeAdapter
 * that shares the red-dot map, click listener and achievement callback.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.VerticalTextView;
import com.quanevan.tyty.inst.activity.main.adapter.ModuleClickListener;
import com.quanevan.tyty.inst.activity.main.adapter.ModuleShapeTypeAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CommonContentViewHolder extends RecyclerView.ViewHolder {

    private VerticalTextView titleView;
    private AutoRelativeLayout tagContainer;
    private RecyclerView recyclerView;

    private boolean hasLoaded;
    private BaseActivity activity;

    private List<SubassemblyBean> subassemblys;
    private ModuleClickListener clickListener;
    private ModuleShapeTypeAdapter adapter;
    /**
     * The red-dot map passed in, handed unchanged to each new adapter built in bind.
     */
    private HashMap<eMainItemActionType, TextView> itemTextViews;
    private int shapeCount;
    private int horizontalMinCount;
    private AchievementViewHolder.AchievementTextCallback achievementCallback;
    private  AreasModel areasModel;
    public CommonContentViewHolder(BaseActivity activity, ViewGroup parent, HashMap<eMainItemActionType, TextView> redDots,
                                   ModuleClickListener clickListener, AchievementViewHolder.AchievementTextCallback achievementCallback) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_main_four_home_page_common_content, parent, false));
        this.activity = activity;
        this.hasLoaded = false;

        this.titleView = itemView.findViewById(R.id.tv_tag_name);
        this.tagContainer = itemView.findViewById(R.id.iv_tag_container);
        this.recyclerView = itemView.findViewById(R.id.recycleView);
        this.clickListener = clickListener;
        this.itemTextViews = redDots;
        this.achievementCallback = achievementCallback;

        // In a horizontal GridLayoutManager the 12 spans run down each column, so a span size is a
        // share of the column height: 12 fills a column, 6 is a half, 4 a third and 3 a quarter.
        // Horizontal scrolling is switched off, so the inner list cannot be scrolled sideways on
        // its own.
        GridLayoutManager manager = new GridLayoutManager(activity, 12, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Vertical, table, verticalBig and achievement shapes take a full column.
                // horizontalRectangle, verticalMinRectangle, bigSquare and horizontalMinRectangle2
                // take half. square and horizontalMinRectangle3 take a third, and
                // horizontalMinRectangle takes a quarter. Any other shape falls through to a full
                // column.
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalRectangle) {
                    return 6;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.verticalMinRectangle) {
                    return 6;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.verticalRectangle) {
                    return 12;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.square) {
                    return 4;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.verticalBigRectangle) {
                    return 12;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.bigSquare) {
                    return 6;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle) {
                    return 3;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.achievement) {
                    return 12;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.verticalTableRectangle) {
                    return 12;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle2) {
                    return 6;
                }
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle3) {
                    return 4;
                }

                return 12;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The position indexes the placeholder-expanded list that bind stored in
                // subassemblys.
                int position = parent.getChildAdapterPosition(view);
                // Offsets are (left, top, right, bottom). Every shaped branch leaves a right gap
                // of 20 and a top gap of 10, both scaled by height, and most also add 10 at the
                // bottom.
                if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalRectangle) {
                    outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                } else if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.verticalMinRectangle) {
                    outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                } else if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.square) {
                    // Squares stand three to a column, so position % 3 gives the row and row 0
                    // gets no bottom gap; for example, position 4 is row 1 and gets a bottom gap
                    // of 10.
                    int indexInColumn = position % 3;
                    if (indexInColumn == 0) {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), 0);
                    } else if (indexInColumn == 2) {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                    } else {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                    }
                } else if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle) {
                    // Material manager areas with few items lay out three per row instead of four
                    if ((areasModel.areaType == eAreaType.tea_materialManager || areasModel.areaType == eAreaType.manage_materialManager)&&subassemblys.size()<6) {
                        // The size test counts the whole list after placeholders, not only the
                        // small rectangles, so other modules in the area also push it toward four
                        // per column.
                        int indexInColumn = position % 3;
                        if (indexInColumn == 0) {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), 0);
                        } else if (indexInColumn == 2) {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                        } else {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                        }
                    } else {
                        // Four quarter tiles per column, so position % 4 picks the row; position
                        // 7, for example, is row 3, the last in its column.
                        int indexInColumn = position % 4;
                        if (indexInColumn == 0) {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), 0);
                        } else if (indexInColumn == 3) {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                        } else {
                            outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                        }
                    }
                }  else if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle2) {
                    // Half tiles get the same top, right and bottom gap whatever their row.
                    outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                } else if (subassemblys.get(position).getModuleShapeType() == eModuleShapeType.horizontalMinRectangle3) {
                    // Thirds follow the same row rule as squares: position % 3, with no bottom gap
                    // on row 0.
                    int indexInColumn = position % 3;
                    if (indexInColumn == 0) {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), 0);
                    } else if (indexInColumn == 2) {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                    } else {
                        outRect.set(0, AppGlobals.screen.scaler.scaleHeight(10), AppGlobals.screen.scaler.scaleHeight(20), AppGlobals.screen.scaler.scaleHeight(10));
                    }
                } else {
                    // Every remaining shape gets only a right gap, and this one is scaled by width
                    // rather than height.
                    outRect.set(0, 0, AppGlobals.screen.scaler.scaleWidth(20), 0);
                }
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    /**
     * The beans of areasModel are mutated in place, so the chosen shapes persist on the model. A
     * second bind of the same model counts only the beans still marked horizontalMinRectangle, and
     * each count leaves a result that maps back to itself. For example, seven beans become three
     * thirds plus four quarters; on the next bind those four count as four and stay quarters.
     */
    public void bind(AreasModel areasModel) {
        this.areasModel = areasModel;
        // Both counters are reset so that a holder rebound to another area starts from zero.
        horizontalMinCount = 0;
        shapeCount = 0;
        for(SubassemblyBean bean:areasModel.subassemblys){
            if(bean.getModuleShapeType()==eModuleShapeType.horizontalMinRectangle){
                horizontalMinCount++;
            }
        }
        // Pick the small-rectangle variant that fills the rows for the given number of items
        int minIndex = 0;
        for(int i=0;i<areasModel.subassemblys.size();i++){
            if(areasModel.subassemblys.get(i).getModuleShapeType()==eModuleShapeType.horizontalMinRectangle){
                // Eight or more keep quarter tiles (span 3). Two or fewer become halves, 3 or 6
                // become thirds, and 4 stays as quarters. With 5, two halves plus three thirds
                // fill two columns. With 7, three thirds plus four quarters fill two. The index
                // checks count only these beans, wherever they stand in the list.
                int index = minIndex++;
                // At eight or more nothing changes here. A count of 1 becomes a single half tile,
                // which leaves the other half of that column empty.
                if(horizontalMinCount<8){
                    if (horizontalMinCount<=2){
                        areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle2);
                    }
                    // Six beans become thirds, and 6 × 4 = 24 spans fill exactly two columns of
                    // three.
                    if (horizontalMinCount==3||horizontalMinCount==6){
                        areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle3);
                    }
                    if (horizontalMinCount==4){
                        areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle);
                    }
                    if (horizontalMinCount==5){
                        if(index==0||index==1){
                            areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle2);
                        }else {
                            areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle3);
                        }
                    }

                    if (horizontalMinCount==7){
                        if(index==0||index==1||index==2){
                            areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle3);
                        }else {
                            areasModel.subassemblys.get(i).setModuleShapeType(eModuleShapeType.horizontalMinRectangle);
                        }
                    }
                }
            }
        }
        // The grid works on the list returned here, not on areasModel.subassemblys, so positions
        // in the span lookup and the decoration index into this returned list.
        subassemblys = MainDataHelper.insertPlaceholders(areasModel.subassemblys);
        for(SubassemblyBean subassemblyBean:subassemblys){
            if (subassemblyBean.getModuleShapeType() == eModuleShapeType.verticalRectangle
                    || subassemblyBean.getModuleShapeType() == eModuleShapeType.verticalBigRectangle
                    || subassemblyBean.getModuleShapeType()==eModuleShapeType.achievement
                    ||subassemblyBean.getModuleShapeType() == eModuleShapeType.verticalTableRectangle) {
                shapeCount++;
            }
        }
        titleView.setText(areasModel.getName());
        // No unit is given, so TextView reads the scaled 24 as sp.
        titleView.setTextSize(AppGlobals.screen.scaler.scaleWidth(24));
        h.a( tagContainer, tagDrawableFor(areasModel.areaType));
        // A new adapter is built on every bind rather than the old one being updated, so each
        // rebind replaces the inner list's items wholesale.
        adapter = new ModuleShapeTypeAdapter(subassemblys, activity, itemTextViews, clickListener);
        adapter.setAchievementCallback(achievementCallback);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps an area type to its tag background, and several types share a style: both
     * materialManager types, for example, use style2. A type not listed returns -1.
     */
    private @DrawableRes
    int tagDrawableFor(eAreaType areaType) {
        @DrawableRes
        int tagDrawabled = -1;
        switch (areaType) {
            case courseLearn:
                tagDrawabled = R.drawable.ls_main_icon_tag_style3;
                break;
            case extracurricularLearn:
                tagDrawabled = R.drawable.ls_main_icon_tag_style4;
                break;
            case marketCenter:
                tagDrawabled = R.drawable.ls_main_icon_tag_style5;
                break;
            case stu_expandMaterial:
                tagDrawabled = R.drawable.ls_main_icon_tag_style5;
                break;
            case personShow:
                tagDrawabled = R.drawable.ls_main_icon_tag_style2;
                break;

            case tea_teachCenter:
                tagDrawabled = R.drawable.ls_main_icon_tag_style3;
                break;
            case tea_materialManager:
                tagDrawabled = R.drawable.ls_main_icon_tag_style2;
                break;
            case tea_expandMaterial:
                tagDrawabled = R.drawable.ls_main_icon_tag_style5;
                break;
            case tea_expandLearn:
                tagDrawabled = R.drawable.ls_main_icon_tag_style4;
                break;

            case manageCenter:
                tagDrawabled = R.drawable.ls_main_icon_tag_style4;
                break;
            case eduAffairsCenter:
                tagDrawabled = R.drawable.ls_main_icon_tag_style2;
                break;

            case manage_teachCenter:
                tagDrawabled = R.drawable.ls_main_icon_tag_style3;
                break;
            case manage_materialManager:
                tagDrawabled = R.drawable.ls_main_icon_tag_style2;;
                break;
            case manage_expandLearn:
                tagDrawabled = R.drawable.ls_main_icon_tag_style4;
                break;
            case manage_expandMaterial:
                tagDrawabled = R.drawable.ls_main_icon_tag_style5;
                break;
        }
        return tagDrawabled;
    }
}
