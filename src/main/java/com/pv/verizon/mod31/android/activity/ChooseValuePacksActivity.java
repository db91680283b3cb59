/*
 * Fetches the available value packs with a paged job, shows one button per pack and starts the
 * purchase of the tapped pack. onCreate_Impl takes the item being purchased from the intent, as a
 * media item or else a supersize item. It then runs page 1 of GetValuePaksJob through an
 * ErrorFilteredJobListener that finishes the activity when its error dialog closes.
 * GetValuePacksJobListener.update turns each ValuePack into a button tagged with that pack. A tap
 * runs a confirmation query that leads either to the insufficient-funds message or to
 * ConfirmValuePakPurchaseActivity with the server's price and confirmation ID.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.data.ValuePackData;
import com.pv.verizon.mod31.android.network.job.GetValuePaksJob;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.network.query.GetValuePakConfirmationQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePack;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePaksData;
import com.pv.verizon.mod31.common.util.Logger;

public class ChooseValuePacksActivity extends BaseMODActivity
{
	private static final boolean DEBUG = false;

	private MediaItem itemBeingPurchased;
	/**
	 * Result of the latest confirmation query, read again by showInsufficientFundsMessage,
	 * including when that dialog is restored.
	 */
	private CheckoutCartData checkoutCartData;

	/**
	 * One listener serves every pack button; it finds which pack was tapped from the tag set in
	 * addButton.
	 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener()
	{
		public void onClick( View view )
		{
			ValuePack valuePack = (ValuePack) view.getTag();

			buyValuePack( valuePack );
		}
	};

	public ChooseValuePacksActivity()
	{
	}

	/**
	 * Colour and size are read from resources on the calling thread, while the button itself is
	 * built inside runOnUiThread.
	 */
	private void addButton( final String title, int id, final ValuePack valuePack )
	{
		final ChooseValuePacksActivity caller = this;
		final Context context = getApplicationContext();
		final int textColor = getResources().getColor( R.color.white_text );
		final float textFontSize = getResources().getDimension( R.dimen.text_size_9pt );
		runOnUiThread( new Runnable()
		{
			public void run()
			{
				LinearLayout container = (LinearLayout) findViewById( R.id.button_inner_container );

				final Button btn = new Button( context );
				btn.setBackgroundResource( R.layout.menu_button );
				btn.setTextSize( TypedValue.COMPLEX_UNIT_PX, textFontSize );
				btn.setTextColor( textColor );
				btn.setText( title );
				btn.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT ) );
				btn.setGravity( Gravity.CENTER );

				btn.setOnClickListener( caller.buttonOnClickListener );

				container.addView( btn );

				btn.setTag( valuePack );
			}
		} );
	}

	private void buyValuePack( final ValuePack valuePack )
	{
		final GetValuePakConfirmationQuery getVPConfirmationQuery = new GetValuePakConfirmationQuery( this, valuePack );

		getVPConfirmationQuery.setOnCompletionListener( new RequestWithinActivity.OnCompletionListener()
		{

			@Override
			public void onSuccess()
			{
				checkoutCartData = getVPConfirmationQuery.getResult();
				// 264: insufficient funds response
				if( checkoutCartData.getResponseCode() == 264 )
				{
					showInsufficientFundsMessage();
				} else
				{
					// Copies the server's total price and confirmation ID so the confirmation
					// screen uses the quoted values rather than the list price.
					final ValuePackData valuePackData = new ValuePackData( valuePack );
					valuePackData.setUpdatedPurchasePrice( checkoutCartData.getTotalPrice() );
					valuePackData.setConfirmationID( checkoutCartData.getConfirmationId() );
					startConfirmValuePackPurchaseActivity( valuePackData );
				}
			}

			@Override
			public void onError( ErrorData errorData )
			{
			}
		} );

		getVPConfirmationQuery.execute();
	}

	private static int getTitleResourceID()
	{
		return R.string.Title_Buy_With_Option;
	}

	public static String getTitleText( Context context, Intent intent )
	{
		return context.getString( getTitleResourceID() );
	}

	private void showInsufficientFundsMessage()
	{
		// Releases the blocking flag before the dialog appears; its OK button closes this screen.
		setBlockingUIActionInProgress( false );

		View.OnClickListener onOkClicked = new View.OnClickListener()
		{
			public void onClick( View view )
			{
				finish();
			}
		};
		PurchaseStateManager manager = PurchaseStateManager.getInstance();
		manager.showInsufficientFundsMessage( this, checkoutCartData, onOkClicked );
	}

	private void startConfirmValuePackPurchaseActivity( ValuePackData valuePackItem )
	{
		Intent intent =
				IntentUtils.makeIntent( getApplicationContext(), ConfirmValuePakPurchaseActivity.class,
						itemBeingPurchased );
		// The chosen pack travels as an extra next to the item being purchased, with request code
		// 103.
		intent.putExtra( "com.pv.verizon.mod31.android.valuePackItem", valuePackItem );

		startActivityForResultDeferred( intent, 103 );
	}

	@Override
	protected void handleBackSoftKey()
	{
		// Back leaves with RESULT_OK rather than a cancel result, the same as the hardware back
		// key below.
		setResult( RESULT_OK );
		finish();
	}

	@Override
	protected void handleHelpSoftKey()
	{
		Intent helpIntent = new Intent( getApplicationContext(), HelpDetailsActivity.class );

		helpIntent.putExtra( "com.pv.verizon.mod31.android.helpText", HelpDetailsButton.PURCHASE_OPTIONS.toString() );
		startActivity( helpIntent );
	}

	@Override
	public void onCreate_Impl( Bundle savedInstanceState )
	{
		setContentView( R.layout.choose_value_pack );
		setScreenTitle( getTitleResourceID() );
		registerSoftkeys( SoftkeyBar.BACK_HELP_CANCEL );
		itemBeingPurchased = IntentUtils.getMediaItem( getIntent() );

		if( itemBeingPurchased == null )
		{
			itemBeingPurchased = IntentUtils.getSupersizeItem( getIntent() );
		}

		GetValuePacksFactory factory = new GetValuePacksFactory();

		factory.getJob( new ErrorFilteredJobListener( new GetValuePacksJobListener(), this.getActivityUtils(),
				ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY ), 1 );
	}

	@Override
	protected void onDestroy()
	{
		itemBeingPurchased = null;
		checkoutCartData = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean handled = false;
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			setResult( RESULT_OK );
			finish();
			handled = true;
		} else
		{
			handled = super.onKeyDown( keyCode, event );
		}
		return handled;
	}

	@Override
	protected void restoreDialog( SaveDialogData data )
	{
		// The insufficient-funds dialog is rebuilt here so its finish-on-OK listener is attached
		// again; every other dialog is left to the base class.
		if( data != null && data.getData() == DialogData.ERROR_INSUFFICIENT_FUNDS )
		{
			showInsufficientFundsMessage();
		} else
		{
			super.restoreDialog( data );
		}
	}

	private class GetValuePacksJobListener extends MODJobListener
	{
		@Override
		public void onJobThreadStart()
		{
			// The overlay shown here is hidden at the end of update on both the success and the
			// logging path.
			showConnectingOverlay();
		}

		public void update( String observed, Object obs )
		{
			// Only a "getValuePaks" result holding ValuePaksData creates buttons, one per list
			// entry; a null or empty list leaves the screen without buttons. Example: 10 credits
			// at 4.99 gives the label "10 credits for $4.99".
			if( observed.equals( "getValuePaks" ) && obs instanceof ValuePaksData )
			{
				ValuePaksData valuePacksData = (ValuePaksData) obs;
				DataList dataList = valuePacksData.getValuePackData();

				if( dataList != null && dataList.size() > 0 )
				{
					for( int i = 0; i < dataList.size(); i++ )
					{
						ValuePack valuePack = (ValuePack) dataList.elementAt( i );

						String title = valuePack.getRecordCredits() + " credits for $" + valuePack.getPurchasePrice();
						addButton( title, i, valuePack );
					}
				}
			} else
			{
				Logger.logError( "ChooseValuePacksActivity:GetValuePacksJobListener:update():" + observed + " " +
						obs.getClass().getName() );
			}

			hideConnectingOverlay();
		}
	}

	/**
	 * Builds the job for any requested page; its name is the string update checks for.
	 */
	private class GetValuePacksFactory implements PagedJobFactory
	{

		@Override
		public Job getJob( JobListener listener, int pageNumber )
		{
			return new GetValuePaksJob( listener, pageNumber );
		}

		@Override
		public String getJobName()
		{
			return "getValuePaks";
		}
	}
}
