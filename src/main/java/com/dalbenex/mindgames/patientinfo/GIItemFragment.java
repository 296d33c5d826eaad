/*
 * Shows one pager page: a title above a vertical list of choices backed by GIAdapter. newInstance
 * stores the title, the items and the page number in the arguments bundle, and onCreateView reads
 * them back. The page number is passed to the adapter as its selection mode. The owning GIFragment
 * is held in a static field, so all pages share whichever parent was passed last.
 */
package com.dalbenex.mindgames.patientinfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;

public class GIItemFragment extends Fragment {

    /**
     * Set by each newInstance call and read in onCreateView, where it serves as the adapter's
     * Context.
     */
    static GIFragment parentFragment;

    GIAdapter adapter;

    Typeface defaultTypeface = TypefaceCache.getInstance().getRobotoLight();
    Typeface titleTypeface = TypefaceCache.getInstance().getNotoSansRegular();

    public static GIItemFragment newInstance(String title, Object listItems, int pagePosition, GIFragment parent) {
        parentFragment = parent;
        GIItemFragment fragment = new GIItemFragment();
        Bundle args = new Bundle();
        // Both branches store the same object; the casts only pick a Serializable type. Items must
        // therefore be an ArrayList or a HashMap, and anything else throws ClassCastException.
        if (listItems instanceof ArrayList) {
            args.putSerializable("listItems", (ArrayList<String>) listItems);
        } else {
            args.putSerializable("listItems", (HashMap<Enum, String>) listItems);
        }
        args.putString("title", title);
        args.putInt("pagePosition", pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gi_recycle_view, container, false);

        RecyclerView itemsRecyclerView = (RecyclerView) rootView.findViewById(R.id.gIList);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TextView titleTextView = (TextView) rootView.findViewById(R.id.gITitle);
        titleTextView.setTypeface(titleTypeface);

        // pagePosition becomes the selection mode; for example, page 4 gives the multiple-choice
        // goals list.
        adapter = new GIAdapter(parentFragment, getArguments().getSerializable("listItems"), getArguments().getInt("pagePosition"));
        itemsRecyclerView.setAdapter(adapter);

        titleTextView.setText(getArguments().getString("title"));

        return rootView;
    }
}
