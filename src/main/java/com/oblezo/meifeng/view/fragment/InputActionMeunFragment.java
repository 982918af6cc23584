/*
 * Chat input action menu: a four-column grid with two fixed entries, built in onViewCreated. Photo
 * has action type 0 and video has action type 2. A tap shows its position as a toast and is
 * forwarded to the OnActionListener if one was set with setActionListener.
 */
package com.oblezo.meifeng.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ActionMenuAdapter;
import com.oblezo.meifeng.entity.InputActionMeunEntity;

import java.util.ArrayList;

/**
 * 聊天输入栏的功能菜单（照片、视频），菜单数据为固定数据。
 *
 */
public class InputActionMeunFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private OnActionListener listener;

    /**
     * Read from the sessionId and sessionType arguments when present; newInstance sets no
     * arguments, so these stay null for fragments it creates.
     */
    private String sessionId;
    private SessionTypeEnum sessionType;

    private ActionMenuAdapter adapter;

    public InputActionMeunFragment() {
        // Required empty public constructor
    }


    public static InputActionMeunFragment newInstance() {
        InputActionMeunFragment fragment = new InputActionMeunFragment();
        return fragment;
    }

    public void setActionListener(OnActionListener listener) {
        // May be called before or after the view exists, because the click callback reads this
        // field on each tap.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionId = getArguments().getString("sessionId");
            sessionType = (SessionTypeEnum) getArguments().getSerializable("sessionType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching it to container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_input_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ((RecyclerView) view.findViewById(R.id.rv_input_bar_fragment_container));

        // With four columns, both entries sit in the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ArrayList<InputActionMeunEntity> menuData = new ArrayList<>();

        InputActionMeunEntity item = new InputActionMeunEntity();
        item.setImageRes(R.drawable.nim_message_input_keyboard_pressed);
        item.setTitle("照片");
        // Action types are 0 and 2 while positions are 0 and 1, and listeners get the position: 0
        // for photo and 1 for video.
        item.setActionType(0);
        InputActionMeunEntity item2 = new InputActionMeunEntity();
        item2.setImageRes(R.drawable.nim_message_input_voice_normal);
        item2.setTitle("视频");
        item2.setActionType(2);
        menuData.add(item);
        menuData.add(item2);

        adapter = new ActionMenuAdapter(getActivity(), menuData);
        recyclerView.setAdapter(adapter);
        adapter.setOnActionClickListener(new ActionMenuAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View v, int position) {
                Toast.makeText(getActivity(), Integer.toString(position), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onAction(v, position);
                }
            }
        });
    }

    /**
     * Receives the tapped view and its index in the menu list.
     */
    public interface OnActionListener {
        public void onAction(View v, int position);
    }

}
