/*
 * Shows one scholar's detail page, read from a single database row whose id comes in the fragment
 * arguments. onActivityCreated pulls each cursor column by position, turns index columns into
 * labels through the ScholarDatabase lookup arrays, and turns id lists into tappable names with
 * makeLink and makeLinkList. It fills or hides each field and heading pair, and rebuilds the
 * shared plain-text summary. Links open ViewerActivity for a related person, a tag span for tags,
 * or a browser for the reference page.
 */
package app.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.scholar.db.ScholarDatabase;
import app.spans.ColoredClickableSpan;
import app.spans.SpanMovementMethod;

import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

public class ScholarFragment extends Fragment {

    /**
     * Static, so every instance shares one builder, and the most recently created page overwrites
     * it. It is cleared and refilled on each page build with the name, birth date, death date and
     * lived-in lines, then a closing line for the app.
     */
    public static final StringBuilder summary = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_viewer, container, false);
    }

    /**
     * Cursor columns are read by position. The index order used below must match the column order
     * loadById returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        long before = SystemClock.uptimeMillis();

        // The lookups run on the activity, not on the fragment's root. They find the views
        // inflated in onCreateView because that view is attached to the activity by this callback.
        Activity mCallback = getActivity();
        TextView maintitle = (TextView) mCallback.findViewById(R.id.maintitle);
        TextView arabicName = (TextView) mCallback.findViewById(R.id.arabicName);
        TextView fulltitle = (TextView) mCallback.findViewById(R.id.fulltitle);
        TextView kunya = (TextView) mCallback.findViewById(R.id.kunya);
        TextView rank = (TextView) mCallback.findViewById(R.id.rank);
        TextView birth = (TextView) mCallback.findViewById(R.id.birth);
        TextView death = (TextView) mCallback.findViewById(R.id.death);
        TextView livedin = (TextView) mCallback.findViewById(R.id.livedin);
        TextView interests = (TextView) mCallback.findViewById(R.id.interests);
        TextView school = (TextView) mCallback.findViewById(R.id.madhab);
        TextView grade = (TextView) mCallback.findViewById(R.id.narratorstatus);
        TextView tags = mCallback.findViewById(R.id.tags);
        TextView relatedpeople = (TextView) mCallback.findViewById(R.id.relatedpeople);
        TextView bio = (TextView) mCallback.findViewById(R.id.bio);
        TextView ref = (TextView) mCallback.findViewById(R.id.ref);

        TextView madhabTitle = (TextView) mCallback.findViewById(R.id.madhabTitle);
        TextView gradeTitle = (TextView) mCallback.findViewById(R.id.gradeTitle);
        TextView notableTitle = (TextView) mCallback.findViewById(R.id.livedinTtl);
        TextView interestsTitle = (TextView) mCallback.findViewById(R.id.interestsTtl);
        TextView tagsTitle = mCallback.findViewById(R.id.tagsTtl);
        TextView relativesTitle = (TextView) mCallback.findViewById(R.id.familyTtl);
        TextView bioTitle = (TextView) mCallback.findViewById(R.id.bioTtl);

        // The arguments must carry "id_number". The id is passed to loadById as a decimal string,
        // for example 42 becomes "42".
        int ID = getArguments().getInt("id_number");
        Cursor cursor1 = ScholarDatabase.instance.loadById("" + ID);

        // The reads below assume the id matched a row, so the cursor is positioned on it.
        cursor1.moveToFirst();
        String ttl = cursor1.getString(0);
        String fullttl = cursor1.getString(1);
        String arabicname = cursor1.getString(2);
        // Column 3 is an index that is used both here and for the colors array. The generations
        // and color_collections arrays must therefore stay aligned entry for entry.
        String rnk = ScholarDatabase.generations[cursor1.getInt(3)];
        String bith_date = cursor1.getString(4);
        String bith_place = cursor1.getString(5);
        String death_date = cursor1.getString(6);
        String death_place = cursor1.getString(7);
        String death_other = cursor1.getString(8);
        String livedin_ = cursor1.getString(9);

        summary.setLength(0);
        summary.append(getString(R.string.name)).append(" ").append(ttl).append("\n");

        String colors[] = getResources().

                getStringArray(R.array.color_collections);
        // The rank view's background must be a GradientDrawable or this cast throws. The 2dp
        // stroke is converted to pixels for the current screen density.
        GradientDrawable gradientDrawable = (GradientDrawable) rank.getBackground();
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().

                getDisplayMetrics()), Color.parseColor(colors[cursor1.getInt(3)]));

        mCallback.

                findViewById(R.id.leftline).

                setBackgroundColor(Color.parseColor(colors[cursor1.getInt(3)]));

        mCallback.

                findViewById(R.id.rightline).

                setBackgroundColor(Color.parseColor(colors[cursor1.getInt(3)]));

        SpannableString fath = makeLink(cursor1.getString(10));
        SpannableString mothr = makeLink(cursor1.getString(11));

        // Column 12 is a comma list of indexes into ScholarDatabase.categories. For example, "2,5"
        // becomes the two category names joined by ", ". Each part must parse as an integer, or
        // parseInt throws.
        String cats[] = cursor1.getString(12).split(",");
        StringBuilder builder = new StringBuilder();

        for (String s : cats) {
            String cat = ScholarDatabase.categories[Integer.parseInt(s)];
            builder.append(cat);
            builder.append(", ");
        }
        // Removes the last ", ". split always returns at least one element, so the builder is
        // never shorter than two characters here.
        builder.delete(builder.length() - 2, builder.length());

        // A value of 0 means no madhab. In that case the value view and its heading are both
        // hidden, so no heading is left without text.
        if (cursor1.getInt(13) != 0)
            school.setText(ScholarDatabase.madhahibs[cursor1.getInt(13)]);
        else {
            school.setVisibility(View.GONE);
            madhabTitle.setVisibility(View.GONE);
        }
        if (cursor1.getInt(14) != 0)
            grade.setText(ScholarDatabase.reliablityGrades[cursor1.getInt(14)]);
        else {
            grade.setVisibility(View.GONE);
            gradeTitle.setVisibility(View.GONE);
        }

        String biog = cursor1.getString(15);

        SpannableStringBuilder child = makeLinkList(cursor1.getString(16));
        SpannableStringBuilder bros = makeLinkList(cursor1.getString(17));
        SpannableStringBuilder spous = makeLinkList(cursor1.getString(18));

        // Each comma-separated tag gets its own TagLinkSpan covering exactly that tag's text. The
        // separators stay outside the spans, so a tap resolves to a single tag.
        String tag_s[] = cursor1.getString(20).split(",");
        SpannableStringBuilder tagsBuilder = new SpannableStringBuilder();
        for (String s : tag_s) {
            SpannableString spannableString = new SpannableString(String.valueOf(s));
            spannableString.setSpan(new TagLinkSpan(this, getActivity(), s), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagsBuilder.append(spannableString).append(", ");
        }
        // Drops the trailing ", ". An empty tag column yields one empty span, so the result has
        // length 0 and the branch at 178 hides the tags.
        tagsBuilder.delete(tagsBuilder.length() - 2, tagsBuilder.length());

        SpannableStringBuilder teach = makeLinkList(cursor1.getString(22));
        SpannableStringBuilder stud = makeLinkList(cursor1.getString(23));
        String ktn = cursor1.getString(24);

        maintitle.setText(ttl);
        fulltitle.setText(fullttl);
        // Here and in the checks below, length greater than 1 is the test for "has content". This
        // matches the lists built by makeLinkList, where an empty column leaves a single space
        // behind.
        if (arabicname.length() > 1)
            arabicName.setText("( " + arabicname + " )");
        else
            arabicName.setVisibility(View.GONE);
        if (ktn.length() > 1)
            kunya.setText(ktn);
        else
            kunya.setVisibility(View.GONE);
        rank.setText(rnk);

        if (builder.length() > 1)
            interests.setText(builder);
        else {
            interestsTitle.setVisibility(View.GONE);
            interests.setVisibility(View.GONE);
        }
        if (tagsBuilder.length() > 1) {
            tags.setText(tagsBuilder);
            // Without this movement method the spans would draw, but taps on them would not reach
            // onClick.
            tags.setMovementMethod(SpanMovementMethod.getInstance());
        } else {
            tags.setVisibility(View.GONE);
            tagsTitle.setVisibility(View.GONE);
        }

        builder = new StringBuilder();
        // Date and place go on separate lines of the birth view. Only the date is copied into the
        // shared summary.
        if (!bith_date.isEmpty()) {
            builder.append(bith_date);
            summary.append(getString(R.string.born_on)).append(" ").append(bith_date).append("\n");
        }
        if (!bith_place.isEmpty()) {
            builder.append("\n");
            builder.append(bith_place);
        }
        if (builder.length() != 0)
            birth.setText(builder);
        else
            birth.setVisibility(View.GONE);

        builder = new StringBuilder();
        // The death view stacks up to three lines: date, place, then other details. Only the date
        // goes into the summary.
        if (!death_date.isEmpty()) {
            builder.append(death_date);
            summary.append(getString(R.string.died_on)).append(" ").append(death_date).append("\n");
        }
        if (!death_place.isEmpty()) {
            builder.append("\n");
            builder.append(death_place);
        }
        if (!death_other.isEmpty()) {
            builder.append("\n");
            builder.append(death_other);
        }
        if (builder.length() != 0)
            death.setText(builder);
        else
            death.setVisibility(View.GONE);

        if (livedin_.length() > 1) {
            livedin.setText(livedin_);
            summary.append(getString(R.string.lived_in)).append(" ").append(livedin_).append("\n");
        } else {
            notableTitle.setVisibility(View.GONE);
            livedin.setVisibility(View.GONE);
        }

        SpannableStringBuilder relations = new SpannableStringBuilder();

        // The parents heading appears once if either parent is present, followed by one line per
        // parent. Each later group starts with its own heading and ends with a blank line.
        if (fath.length() > 1 || mothr.length() > 1) {
            relations.append(getString(R.string.parents)).append("\n");
        }
        if (fath.length() > 1) {
            relations.append(fath).append("\n");
        }
        if (mothr.length() > 1) {
            relations.append(mothr).append("\n");
        }
        // Trace of an empty column: makeLinkList("") gives [""], then makeLink("") gives "".
        // Appending ", " and deleting one character leaves " ", whose length is 1, so the group is
        // skipped.
        if (child.length() > 1) {
            relations.append("\n").append(getString(R.string.children)).append("\n");
            relations.append(child).append("\n\n");
        }
        if (spous.length() > 1) {
            relations.append(getString(R.string.spourses)).append("\n");
            relations.append(spous).append("\n\n");
        }
        if (bros.length() > 1) {
            relations.append(getString(R.string.siblings)).append("\n");
            relations.append(bros).append("\n\n");
        }
        if (teach.length() > 1) {
            relations.append(getString(R.string.teachers)).append("\n");
            relations.append(teach).append("\n\n");
        }
        if (stud.length() > 1) {
            relations.append(getString(R.string.students)).append("\n");
            relations.append(stud).append("\n");
        }
        // Any group appended above makes relations non-empty. Otherwise the whole block and its
        // heading are hidden.
        if (relations.length() > 0) {
            relatedpeople.setText(relations);
            relatedpeople.setMovementMethod(SpanMovementMethod.getInstance());
        } else {
            relativesTitle.setVisibility(View.GONE);
            relatedpeople.setVisibility(View.GONE);
        }

        if (biog.length() > 1) {
            // The biography column holds HTML markup, so it is rendered as styled text rather than
            // shown raw.
            bio.setText(Html.fromHtml(biog));
        } else {
            bio.setVisibility(View.GONE);
            bioTitle.setVisibility(View.GONE);
        }

        SpannableStringBuilder more_info = new SpannableStringBuilder(getString(R.string.more_info_resource_reference));
        // The reference link is built from the scholar id, and the click handler opens it in
        // whatever app handles ACTION_VIEW.
        final String url = "http://www.reference-site.example/manage.php?submit=scholar&ID=" + ID;
        SpannableString span = new SpannableString(url);
        span.setSpan(new ColoredClickableSpan(getActivity()) {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ScholarFragment.this.startActivity(intent);
            }
        }, 0, url.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        more_info.append(span);
        ref.setText(more_info);
        ref.setMovementMethod(SpanMovementMethod.getInstance());
        summary.append("\n");
        summary.append(getString(R.string.get_muslim_scholar_app)).append(" ");
        summary.append(getString(R.string.playstore_shorten));
        // Closed only after every column has been read, because the lookups above all read from
        // this cursor.
        cursor1.close();

        String startup_time = "Time frag " + ID;
        String lenth = SystemClock.uptimeMillis() - before + " ms";
    }

    /**
     * Treats the value as a scholar row id when both its first and last characters are digits. It
     * shows that scholar's famous name as a link that opens ViewerActivity with "search" and
     * "rowid" extras. For example, "17" becomes a link while a plain name is returned unchanged.
     * An empty string makes charAt throw, and the catch below returns it as plain text.
     */
    public SpannableString makeLink(String f) {
        try {
            if (Character.isDigit(f.charAt(0)) && Character.isDigit(f.charAt(f.length() - 1))) {
                final String f_int = f;
                String e = ScholarDatabase.instance.getFamousName(f_int);
                SpannableString spans = new SpannableString(e);
                spans.setSpan(new ColoredClickableSpan(getActivity()) {
                    @Override
                    public void onClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search", e);
                        bundle.putInt("rowid", Integer.parseInt(f_int));
                        Intent intent = new Intent(ScholarFragment.this.getActivity(), ViewerActivity.class);
                        intent.putExtras(bundle);
                        ScholarFragment.this.startActivity(intent);
                    }
                }, 0, e.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spans;
            } else
                return new SpannableString(f);

        } catch (IndexOutOfBoundsException e) {
            // Empty value: nothing to link
            return new SpannableString(f);
        }
    }

    /**
     * Splits a comma list and converts each entry with makeLink, joining the results with ", ".
     * The delete removes only the final comma, so one trailing space remains. For example, "3,9"
     * gives "A, B " when 3 and 9 resolve to A and B.
     */
    public SpannableStringBuilder makeLinkList(String data) {
        String[] data_ = data.split(",");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String o : data_)
            builder.append(makeLink(o)).append(", ");
        builder.delete(builder.length() - 2, builder.length() - 1);
        return builder;
    }
}
