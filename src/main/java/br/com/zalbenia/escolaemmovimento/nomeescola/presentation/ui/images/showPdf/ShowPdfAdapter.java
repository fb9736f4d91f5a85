/*
 * Serves PDF pages to a ViewPager, one PhotoView per page, with the presenter as the only source
 * of the page count and the bitmaps. instantiateItem inflates a page, and its ViewHolder fetches
 * the bitmap, loads it through Glide with caching off, tags the root view with itself and adds it
 * to the container. The root view doubles as the pager's key object. destroyItem reads the holder
 * back from the tag, recycles its bitmap and removes the view.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.PdfContract.PdfPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Adapter used to display the pdf files pages.
 */
public class ShowPdfAdapter extends PagerAdapter{

    /**
     * Queried on every getCount and on every page creation.
     */
    private PdfPresenter presenter;

    public ShowPdfAdapter(PdfPresenter presenter) {
        this.presenter = presenter;
    }

    private Bitmap getBitmap(int position) {
        return presenter.getBitmap(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views tagged with a ViewHolder get their bitmap recycled. Other Views are just
        // removed, and objects that are not Views are ignored.
        if (object instanceof View) {
            View pageContainer = (View) object;
            Object tag = pageContainer.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder pageView = (ViewHolder) tag;
                pageView.recycle();
            }
            container.removeView(pageContainer);

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page's root view itself as the key object.
        return view == object;
    }

    @Override
    public int getCount() {
        return presenter.getPageCount();
    }


    public View createPageView(ViewGroup container, int position) {
        // The view is not attached here; bind adds it to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.show_pdf_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder.bind(container, position);
    }

    /**
     * Each page gets its own holder, which keeps the bitmap it showed so recycle can free it when
     * the page is destroyed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.show_pdf_frag_image_view)
        PhotoView mImageView;

        View rootView;

        Bitmap bitmap;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void recycle() {
            // The bitmap is detached from the view before it is recycled, so the view is not left
            // holding a recycled bitmap.
            mImageView.setImageBitmap(null);
            if (bitmap != null)
                bitmap.recycle();
        }

        public View bind(ViewGroup container, int position) {
            // The holder keeps this bitmap for recycle; a null result falls back to the error icon
            // below.
            bitmap = getBitmap(position);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_error_outline_white_48dp);

            Glide
                    .with(mImageView.getContext())
                    .load(bitmap)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);


            // When the presenter returned no bitmap, the error icon is also set directly on the
            // view.
            if (bitmap == null)
                mImageView.setImageResource(R.drawable.ic_error_outline_white_48dp);


            // The tag lets destroyItem find this holder and recycle its bitmap.
            rootView.setTag(this);
            container.addView(rootView);
            return rootView;
        }
    }
}
