/*
 * Shows either a remote page or a locally stored HTML document inside a WebView that the fragment
 * owns. onCreate reads the arguments bundle built by one of the newInstance factories, then
 * creates and configures the WebView with its client. prepare loads the content and attaches the
 * WebView to the inflated layout, so it needs both onCreate and onCreateView to have run first.
 * The binding is cleared with the view, but the WebView lives until onDestroy, so the same
 * instance is reattached whenever the view is rebuilt.
 */
package cz.drasania.zdravivmobilu.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.FragmentCpzpWebviewBinding
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.urlAppendContrastModeIfNeeded
import cz.jalmevel.et_kutils.IntentUtils

import java.io.File
import java.util.Locale

class CPZPWebView : BaseFragment() {

    private var _binding: FragmentCpzpWebviewBinding? = null
    /**
     * Throws before onCreateView or after onDestroyView; code that can run outside that window
     * uses _binding with safe calls.
     */
    private val binding get() = _binding!!

    var added: Boolean = false
    override var title: String? = ""
    override var screenName: String? = null
    var webview: WebView? = null
    var url: String? = null
    var staticDataType: StaticDataType? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        if (mainActivity == null)
            return

        // A URL takes precedence; when it is null, staticDataType must have been set, as the
        // StaticDataType factory does, or the !! calls throw.
        if (this.url != null) {
            this.url?.let {
                webview?.loadUrl(it.urlAppendContrastModeIfNeeded())
            }
        } else {
            // prefer a downloaded copy of the page, fall back to the bundled asset
            val strings = FileUtils.loadHtmlFile(staticDataType!!)
            if (strings == null || strings.isEmpty()) {
                webview?.loadUrl("file:///android_asset/html/" + staticDataType!!.str + ".html")
            } else {
                val html =
                    File(appContext.filesDir, staticDataType!!.str + ".html")

                // The stored copy uses the same name as the asset, x.html, but is read from the
                // app's files directory.
                webview?.loadUrl("file:///" + html)
            }
        }

        // The WebView survives view recreation and may still belong to the old layout; a View can
        // have only one parent, so addView would throw without this removal.
        val removeContainer: ViewParent? = webview?.parent
        if (removeContainer is ViewGroup) {
            removeContainer.removeView(webview)
        }
        _binding?.frameLayoutForWebVIew?.addView(webview)
    }

    var rootView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCpzpWebviewBinding.inflate(inflater, container, false)

        rootView = binding.root
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false and null, so a bare instance ends up in the static
        // branch of prepare.
        isChildFragment = arguments?.getBoolean(CHILD_FRAGMENT) ?: false
        url = arguments?.getString(URL)

        staticDataType = arguments?.getParcelable(STATIC_DATA_TYPE)
        // Both values read the same TITLE argument: the display title is upper-cased in the
        // default locale, while the screen name keeps the original text plus " - HTML".
        title = (arguments?.getString(TITLE) ?: "").uppercase(Locale.getDefault())
        screenName = (arguments?.getString(TITLE) ?: "Neznámé") + " - HTML"

        // One WebView per fragment instance, not per view, which is why prepare reparents it and
        // onDestroy frees it.
        webview = WebView(requireActivity())
        webview?.settings?.allowContentAccess = true
        webview?.settings?.allowFileAccess = true
        webview?.setDownloadListener { url, _, _, mimetype, _ ->
            // let the system handle the download
            val install = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Adding the MIME type lets the system choose an app by content type as well as by
            // URI.
            mimetype?.let {
                install.setDataAndType(Uri.parse(url), mimetype)
            }
            try {
                startActivity(install)
            } catch (e: ActivityNotFoundException) {
                // no app can open the download
            }
        }

        webview?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webview?.settings?.javaScriptEnabled = true

        webview?.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)

        if (webview == null)
            return
        webview?.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // The flag is read on every navigation; when true, each link opens externally and
                // returning true stops the WebView loading it, otherwise the WebView loads it
                // itself.
                if (arguments?.getBoolean(OPEN_EXTERNAL_LINK_IN_BROWSER) == true) {
                    startActivity(IntentUtils.browseURL(url))
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Uses _binding because a page can finish loading after onDestroyView has cleared
                // it.
                _binding?.progressbar?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)

            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is released here; the WebView is kept for the next view.
        _binding = null;
    }

    override fun onDestroy() {
        // Nulling the field after destroy makes later webview?. calls do nothing instead of
        // touching a destroyed view.
        webview?.destroy()
        webview = null
        super.onDestroy()
    }

    companion object {

        /**
         * Argument keys shared by the factories and onCreate; changing one breaks reading saved
         * arguments.
         */
        val TITLE = "TITLE"
        val STATIC_DATA_TYPE = "STATIC_DATA_TYPE"
        val CHILD_FRAGMENT = "CHILD_FRAGMENT"
        val URL = "URL"
        val OPEN_EXTERNAL_LINK_IN_BROWSER = "OPEN_EXTERN222AL_LINK_IN_BROWSER"

        /**
         * Factory for a stored document; external links always stay inside the WebView.
         */
        fun newInstance(
            staticDataType: StaticDataType,
            title: String,
            isChildFragment: Boolean = false
        ): CPZPWebView =
            CPZPWebView().apply {
                val bundle = Bundle()
                bundle.putParcelable(STATIC_DATA_TYPE, staticDataType)
                bundle.putString(TITLE, title)
                bundle.putBoolean(CHILD_FRAGMENT, isChildFragment)
                bundle.putBoolean(OPEN_EXTERNAL_LINK_IN_BROWSER, false)
                // onCreate overwrites this with the upper-cased title from the bundle.
                this.title = title
                this.arguments = bundle
            }

        /**
         * Factory for a URL; CHILD_FRAGMENT is not stored, so onCreate reads it as false.
         */
        fun newInstance(
            title: String,
            url: String?,
            openExternalLinkInBrowser: Boolean = false
        ): CPZPWebView =
            CPZPWebView().apply {
                val bundle = Bundle()
                bundle.putString(TITLE, title)
                bundle.putString(URL, url)
                bundle.putBoolean(OPEN_EXTERNAL_LINK_IN_BROWSER, openExternalLinkInBrowser)
                this.title = title
                this.arguments = bundle
            }
    }
}
