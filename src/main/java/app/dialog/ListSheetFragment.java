/*
 * Shows a privacy sheet listing numbered groups, each with its own nested list of description
 * lines, under the app name and a logo. Its data comes from static fields that
 * DialogHelper.presentSelection sets just before showing it. Agreeing closes the sheet and
 * confirms to the listener given at show time. Rejecting or pressing back finishes the whole app.
 * Window animations are turned off both when the view is created and on every resume.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.BaseFragmentDialog;
import app.core.AppUtils;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.privacy.PrivacyItem;
import app.util.AppExit;

public class ListSheetFragment extends BaseFragmentDialog {
	View rootView;
	RecyclerView recyclerView;
	/**
	 * Static so that data can be handed in before the fragment exists. Both fields are read when
	 * the views are bound.
	 */
	public static PrivacyItem[] items;
	public static int iconRes;

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(LayoutRes.privacySheet, container, false);
		// Both the dialog and its window are checked, because either can be null at this point.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setWindowAnimations(0);
		}
		return this.rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 确保每次弹窗显示时都禁用动画
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setWindowAnimations(0);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	private static void onFirstClick(Activity activity, View view) {
		// Rejecting ends the app through AppExit instead of only closing the sheet.
		AppExit.finishApp(activity);
	}

	private void onSecondClick(View view) {
		// The sheet closes before the listener is told. dialogListener is used without a null
		// check, so the sheet must be shown with a listener.
		close();
		dialogListener.onConfirm();
	}

	private static void onOpenOne(Activity activity, View view) {
		AgreementDialog.getInstance().showPrivacyPolicy(activity);
	}

	private static void onOpenTwo(Activity activity, View view) {
		AgreementDialog.getInstance().showUserAgreement(activity);
	}

	void bindViews() {
		final Activity activity = requireActivity();
		View rejectButton = rootView.findViewById(DrawableRes.rejectButton);
		rejectButton.setOnClickListener(v -> onFirstClick(activity, v));
		View agreeButton = rootView.findViewById(DrawableRes.agreeButton);
		agreeButton.setOnClickListener(v -> onSecondClick(v));
		// In this layout the tipText view serves as the privacy-policy link and termsLink as the
		// user-agreement link.
		View linkPrivacyButton = rootView.findViewById(DrawableRes.tipText);
		linkPrivacyButton.setOnClickListener(v -> onOpenOne(activity, v));
		View linkTermsButton = rootView.findViewById(DrawableRes.termsLink);
		linkTermsButton.setOnClickListener(v -> onOpenTwo(activity, v));
		TextView titleView = rootView.findViewById(DrawableRes.appNameText);
		ImageView logoView = rootView.findViewById(DrawableRes.logoImage);
		titleView.setText(AppUtils.getAppName());
		// iconRes must hold a drawable id set by the caller beforehand. Its static default is 0.
		logoView.setImageResource(iconRes);
		setupRecycler();
	}

	public void setupRecycler() {
		Activity activity = this.requireActivity();
		// A staggered grid with a span count of 1 lays the groups out in a single column.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
		this.recyclerView = (RecyclerView) this.rootView.findViewById(DrawableRes.groupList);
		this.recyclerView.setLayoutManager(layoutManager);
		// A null items array gives an empty list, since GroupAdapter counts null as zero.
		GroupAdapter adapter = new GroupAdapter(activity, items);
		this.recyclerView.setAdapter(adapter);
	}

	@Override
	protected boolean onBackKey() {
		// Back finishes the app just as reject does, and the base class's result is still
		// returned.
		Activity activity = this.requireActivity();
		AppExit.finishApp(activity);
		return super.onBackKey();
	}

	public static class GroupAdapter extends RecyclerView.Adapter {
		private final Activity activity;
		private final PrivacyItem[] groups;

		public GroupAdapter(Activity context, PrivacyItem[] groups) {
			this.activity = context;
			this.groups = groups;
		}

		@Override
		public int getItemCount() {
			if (this.groups == null) {
				return 0;
			} else {
				return this.groups.length;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.groupItem, parent, false);
			return new RecyclerView.ViewHolder(itemView) {
				public String toString() {
					return super.toString();
				}
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
			View itemView = h.itemView;
			// Each group row hosts its own nested RecyclerView. It gets a new layout manager and
			// adapter on every bind, so a recycled row always shows the current group's
			// descriptions.
			PrivacyItem group = this.groups[position];
			TextView titleView = itemView.findViewById(DrawableRes.labelText);
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
			RecyclerView recyclerView = itemView.findViewById(DrawableRes.itemList);
			recyclerView.setLayoutManager(layoutManager);
			StringAdapter adapter = new StringAdapter(group.getDescriptions());
			recyclerView.setAdapter(adapter);
			// Evaluated left to right, so the int addition happens first. At position 0 with title
			// Data, 0 + 1 gives 1 and the row shows "1.Data".
			titleView.setText(position + 1 + "." + group.getTitle());
		}
	}

	public static class StringAdapter extends RecyclerView.Adapter {
		private final String[] items;

		public StringAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return this.items.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.textItem, parent, false);
			return new RecyclerView.ViewHolder(itemView) {
				public String toString() {
					return super.toString();
				}
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			View itemView = holder.itemView;
			// Each row shows one description string from the group, in array order.
			String item = this.items[position];
			TextView titleView = itemView.findViewById(DrawableRes.itemText);
			titleView.setText(item);
		}
	}
}
