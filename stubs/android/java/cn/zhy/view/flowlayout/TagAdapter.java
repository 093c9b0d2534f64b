// Stand-in for hongyang's flow layout (cn.zhy.view.flowlayout.TagAdapter): the tags' data, the view
// of each tag, and the selected positions; setSelectedList redraws the tags of its TagFlowLayout.
package cn.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    /**
     * Only setSelectedList fires this. Unlike the library's TagAdapter, the stub has no public
     * notifyDataChanged for redrawing after data changes.
     */
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(Runnable listener) {
        mOnDataChanged = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) set.add(pos);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) mCheckedPosList.addAll(set);
        if (mOnDataChanged != null) mOnDataChanged.run();
    }

    public HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }
}
