package com.syvovio.bajajcommunity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajcommunity.R;

/**
 * The chat page of a ride. No conversation service is wired to it, so it shows only its empty
 * state.
 */
public class CommunityJoinedChatsFragment extends BaseFragment {

    public static CommunityJoinedChatsFragment newInstance(String msg) {
        CommunityJoinedChatsFragment fragment = new CommunityJoinedChatsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_joined_ride_chats, container, false);
    }
}
