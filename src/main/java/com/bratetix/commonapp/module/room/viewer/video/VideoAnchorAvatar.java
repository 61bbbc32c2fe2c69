/*
 * Compound view showing a room anchor's avatar with a follow icon. Each of the four constructors
 * inflates the layout and wires clicks, so setUserInfo can rely on both child views existing.
 * Clicks on either child go to one optional listener. The view is filled from either a User or a
 * RoomInfo, and the follow icon is hidden when the follow flag is already set.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.view.user.AvatarView;

public class VideoAnchorAvatar extends RelativeLayout implements View.OnClickListener
{

	private ImageView followIcon;
	private AvatarView avatarView;
	private View rootView;

	public VideoAnchorAvatar(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		// Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
		// this layout's child and the wrap-content params below apply to this view.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_anchoravatar, this, false);
		addView(rootView);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(mLayoutParams);

		followIcon = rootView.findViewById(R.id.iv_follow);
		avatarView = rootView.findViewById(R.id.avatarView);
		followIcon.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the avatar and follow-icon ids reach here; with no listener set, both clicks do
		// nothing.
		switch (v.getId()){
			case R.id.avatarView:
				if(listener!=null)
				{
					listener.onAvatarClick();
				}
				break;
			case R.id.iv_follow:
				if(listener!=null)
				{
					listener.onFollowClick();
				}
				break;
		}
	}

	private AvatarClickListener listener;

	public void setListener(AvatarClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * A class with empty default methods rather than an interface, so callers override only the
	 * callback they care about.
	 */
	public static class AvatarClickListener
	{
		public void onFollowClick()
		{
		}

		public void onAvatarClick()
		{
		};
	}

	public void setUserInfo(User user)
	{
		if (user.isFollow())
		{
			followIcon.setVisibility(GONE);
		}
		else
		{
			followIcon.setVisibility(VISIBLE);
		}
		avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.getUserId(),user.update_avatar_time));
		avatarView.setGuiZuLevel(user.guizhu);
		// The User overload passes nulls for VIP info, while the RoomInfo overload below passes
		// the room's VIP date and level.
		avatarView.setVipInfo(null,null);
	}

	public VideoAnchorAvatar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public VideoAnchorAvatar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public VideoAnchorAvatar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public void setUserInfo(RoomInfo roomInfo)
	{
		if (roomInfo.isFav())
		{
			followIcon.setVisibility(GONE);
		}
		else
		{
			followIcon.setVisibility(VISIBLE);
		}
		avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
		avatarView.setGuiZuLevel(roomInfo.guizhu);
		avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
	}
}
