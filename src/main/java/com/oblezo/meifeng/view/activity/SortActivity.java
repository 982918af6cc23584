/*
 * Shows a searchable, letter-indexed list of districts for picking a city, then hands the choice
 * back to the caller. initView loads the districts, tags each one with an initial letter from its
 * pinyin, sorts them with the pinyin comparator and builds the adapter with a header row for the
 * current city. loadData then attaches the adapter and connects the search box to filterData. The
 * side bar jumps the list to the first row of a touched letter. Tapping the header or any row ends
 * the activity with result code 1003 and the chosen SortEntity under RESULT_ENTITY.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.SortRetAdapter;
import com.oblezo.meifeng.entity.SortEntity;
import com.oblezo.meifeng.util.DistrictLoader;
import com.oblezo.meifeng.util.PinyinUtils;
import com.oblezo.meifeng.util.SortEntityComparator;
import com.oblezo.meifeng.view.widget.ClearEditText;
import com.oblezo.meifeng.view.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择界面
 */
public class SortActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

	private SideBar sideBar;
	private TextView dialogText;
	private ClearEditText filterEdit;
	/**
	 * Package-private and assigned only in initView; the side bar listener scrolls with it, so it
	 * must exist before a letter is touched.
	 */
	LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;

	/** 所有的数据源 */
	private List<SortEntity> entities;
	/** 按拼音排序的比较器 */
	private SortEntityComparator pinyinComparator;
	private SortRetAdapter adapter;

	/**
	 * 为数据设置拼音首字母
	 */
	private List<SortEntity> assignLetters(List<SortEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			// Takes the first character of the name's pinyin and uppercases it, so a name whose
			// pinyin begins with "b" gets "B"; anything that is not a plain A to Z letter
			// afterwards, such as a digit, goes into the "#" group.
			String pinyin = PinyinUtils.toPinyin(list.get(i).getName()).substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				list.get(i).setLetters(pinyin.toUpperCase());
			} else {
				list.get(i).setLetters("#");
			}
		}
		return list;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新列表
	 */
	private void filterData(String filterStr) {
		List<SortEntity> filterDateList = new ArrayList<>();
		// An empty query shows the whole source list, so the sort below reorders entities itself
		// rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = entities;
		} else {
			filterDateList.clear();
			for (SortEntity sortModel : entities) {
				String name = sortModel.getName();
				// A row matches if its name contains the query anywhere, or if its pinyin initials
				// start with the query as typed, lowercased or uppercased; for example "bj"
				// matches a name whose initials are "BJ" through the lowercase check.
				if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.toPinyinInitials(name).startsWith(filterStr.toString())
						|| PinyinUtils.toPinyinInitials(name).toLowerCase().startsWith(filterStr.toString())
						|| PinyinUtils.toPinyinInitials(name).toUpperCase().startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter now holds the filtered list, which is what onItemClick indexes into, so a
		// tapped position maps to the row actually shown.
		adapter.replaceData(filterDateList);
	}

	@Override
	protected void initView() {
		showBackButton();
		// 实例化拼音比较器
		pinyinComparator = new SortEntityComparator();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.positionOfLetter(s.charAt(0));
				// positionOfLetter yields -1 when no row has that letter, and the list then stays
				// put; otherwise offset 0 puts that row at the top.
				if (position != -1) {
					layoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		try {
			entities = DistrictLoader.loadDistricts(this);
			// 为数据设置拼音首字母
			entities = assignLetters(entities);
		} catch (Exception e) {
			return;
		}

		// 根据a-z进行排序源数据
		Collections.sort(entities, pinyinComparator);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new SortRetAdapter(R.layout.item_sort, entities);

		View headView = View.inflate(this, R.layout.item_area_header, null);
		TextView headName = (TextView) headView.findViewById(R.id.name);
		headName.setText(BaseApplication.city);
		// The header row returns the located city and province as a new entity, in the same way a
		// list tap does.
		headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortEntity entity = new SortEntity();
                entity.setName(BaseApplication.city);
                entity.setProvince(BaseApplication.province);
                Intent data = new Intent();
                data.putExtra("RESULT_ENTITY", (Parcelable) entity);
                setResult(1003, data);
                SortActivity.this.finish();
            }
        });
		adapter.setHeaderView(headView);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		adapter.setOnItemClickListener(this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void loadData() {
		recyclerView.setAdapter(adapter);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		initTitleViews();
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		SortEntity entity = ((SortRetAdapter) adapter).getData().get(position);
		Intent data = new Intent();
		data.putExtra("RESULT_ENTITY", (Parcelable) entity);
		setResult(1003, data);
		SortActivity.this.finish();
	}
}
