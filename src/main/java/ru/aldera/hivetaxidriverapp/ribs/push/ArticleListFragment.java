/*
 * Hosts the swipeable push list: onViewCreated wraps a SwipeAdapter in the swipe manager's
 * adapter, sets a swipe-dismiss animator and attaches a touch guard and the swipe manager to the
 * RecyclerView. The items come from a PushStateFragment held by the parent FragmentPageSwipe.
 * onDestroyView releases the managers, detaches the adapter and animator, and releases the adapter
 * chain. All fields are valid only between onViewCreated and onDestroyView, so they are nulled
 * there.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ArticleListFragment extends Fragment {
	private RecyclerViewTouchActionGuardManager touchGuardManager;
	private RecyclerViewSwipeManager swipeManager;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter wrappedAdapter;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
	}

	@Override
	public void onDestroyView() {
		// Managers are released before the adapter is cleared, and each field is nulled so a later
		// view creation starts from fresh objects.
		if (swipeManager != null) {
			swipeManager.release();
			swipeManager = null;
		}

		if (touchGuardManager != null) {
			touchGuardManager.release();
			touchGuardManager = null;
		}

		if (recyclerView != null) {
			// Clearing the animator and adapter drops the RecyclerView's references to the wrapped
			// adapter before that wrapper is released.
			recyclerView.setItemAnimator(null);
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		if (wrappedAdapter != null) {
			// releaseAll releases the whole wrapper chain starting from the swipe manager's
			// wrapper.
			WrapperAdapterUtils.releaseAll(wrappedAdapter);
			wrappedAdapter = null;
		}
		layoutManager = null;

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// touch guard manager (this class is required to suppress scrolling while swipe-dismiss animation is running)
		//noinspection ConstantConditions
		recyclerView = view.findViewById(R.id.recycler_view);
		// LinearLayoutManager lays rows out vertically by default.
		layoutManager = new LinearLayoutManager(getContext());

		touchGuardManager = new RecyclerViewTouchActionGuardManager();
		touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
		touchGuardManager.setEnabled(true);

		// swipe manager
		swipeManager = new RecyclerViewSwipeManager();

		// adapter
		final FragmentPageSwipe parentFragment = (FragmentPageSwipe) getParentFragment();
		// The parent must already have a PushStateFragment tagged "data provider" in its child
		// fragment manager when this view is created; with no parent fragment, SwipeAdapter
		// receives null.
		final SwipeAdapter myItemAdapter = new SwipeAdapter(parentFragment != null
				? ((PushStateFragment) parentFragment.getChildFragmentManager().findFragmentByTag("data provider")).getState() : null);

		// The RecyclerView gets this wrapper rather than SwipeAdapter itself, so the swipe manager
		// sits between the list and the item adapter.
		wrappedAdapter = swipeManager.createWrappedAdapter(myItemAdapter);

		final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
		animator.setSupportsChangeAnimations(false);

		// Disable the change animation in order to make turning back animation of swiped item works properly.

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(animator);
		// Both managers are attached only after the layout manager, adapter and animator are set
		// on the RecyclerView.
		touchGuardManager.attachRecyclerView(recyclerView);
		swipeManager.attachRecyclerView(recyclerView);
	}
}
