/*
 * Account restore screen: the member code and PIN typed in are read back into the bound form each
 * time the presenter asks for them, and the screen switches to a completed view once restored is
 * filled. As a RestoreContract.View it takes the presenter's calls to set up clicks, show
 * progress, show a validation alert or show the result. Closing opens the main screen when the
 * screen came from the walkthrough, and otherwise just finishes the activity.
 */
package jp.tallevel.app.ui.membership.restore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.tallevel.app.R
import jp.tallevel.app.databinding.RestoreBinding
import jp.tallevel.app.datamodel.Restore
import jp.tallevel.core.MGReBaseApplication

/**
 * Member code and PIN form; after a restore OK closes it (from the walkthrough, to the main screen).
 */
class RestoreFragment : Fragment(), RestoreContract.View {

    /**
     * Passed as an extra by createIntent; only WALK_THROUGH changes what the close button does.
     */
    enum class Type { WALK_THROUGH, SIDE_MENU }

    private lateinit var binding: RestoreBinding
    private val presenter: RestoreContract.Presenter by lazy { RestorePresenter(this) }
    override var restored: Restore? = null

    /**
     * Refills the one bound Form on each read, so a caller always gets the current field text,
     * trimmed; e.g. " 123 " becomes "123". Reading it before onCreateView throws, since binding is
     * not yet set.
     */
    override val restore: RestoreContract.Form
        get() = binding.restore!!.apply {
            code = binding.codeEdit.text.toString().trim()
            pin = binding.pinEdit.text.toString().trim()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.restore, container, false)
        binding.restore = RestoreContract.Form()
        presenter.onViewCreated()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun setupViews() {
        binding.restoreButton.setOnClickListener { presenter.onClickRestore() }
        binding.closeButton.setOnClickListener {
            // NEW_TASK with CLEAR_TASK clears the task the main screen starts in before starting
            // it.
            if (arguments?.getSerializable(KEY_TYPE) == Type.WALK_THROUGH) {
                startActivity(MGReBaseApplication.getInstance().activityLocator.mainActivityIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            activity?.finish()
        }
    }

    override fun showRestored() {
        binding.formLayout.visibility = View.GONE
        binding.restoredLayout.visibility = View.VISIBLE
        // Reads restored, so it must be set before this is called; a null restore gives an empty
        // code.
        binding.restoredText.text = getString(R.string.restore_completed, restored?.account?.code.orEmpty())
    }

    override fun showValidationError() {
        showAlert(getString(R.string.restore_validation_error))
    }

    override fun showProgress(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
        // The button is disabled while progress shows, so a request cannot be sent again from it.
        binding.restoreButton.isEnabled = !show
    }

    companion object {
        private const val KEY_TYPE = "key_type"

        fun createIntent(type: Type): Intent = Intent().putExtra(KEY_TYPE, type)

        fun createFromIntent(intent: Intent): Fragment = RestoreFragment().apply { arguments = intent.extras }
    }
}
