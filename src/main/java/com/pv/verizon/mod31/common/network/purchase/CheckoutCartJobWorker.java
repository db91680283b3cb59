package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.CategoryItem;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartItem;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * CheckoutCartJobWorker.java
 * Job Worker used to checkout items in the shopping cart.
 * extends JobWorker
 */
public class CheckoutCartJobWorker extends JobWorker {

	/**
	 * The discount type that addReferralID looks for, and the only discount sent on rows after the
	 * first.
	 */
	private static final String REFERRAL_DISCOUNT_TYPE = "Referral";

	protected static final int RESPONSE_INDIVIDUAL_ERROR = 304;
	/**
	 * readData copies the response code and message into the result for this code and for 262
	 * only.
	 */
	protected static final int RESPONSE_INSUFFICIENT_FUNDS = 264;
	
    private String[] id_list=null;
    private String[] name_list=null;
    private String[] pppId=null;
    private String[] listPrice=null;
    private String fromPage=null;
    private boolean superSize=false;
    private String[] discountType=null;
    private String[] discountCode=null;
    private String categoryIsWishlist=null;
    private String itemIsWishlist=null;
    private String buyAllWishlist=null;

	// Category ivars
	String[] catId = null;
	String[] catName = null;
	String[] catPPPId = null;
	String[] catPurchasePrice = null;

	// Item ivars
	String[] itemId = null;
	String[] itemName = null;
	String[] itemPPPId = null;
	String[] itemPurchasePrice = null;

	// Service vars
	String serviceId = null;

	// ValuePak ivars
	String[] valuePakId = null;


	/**
	 * CheckoutCartJobWorker
	 * Constructor to create job.
	 * @param job
	 */
	public CheckoutCartJobWorker(CommonJob job) {
		super(job);
	}


	/**
	 * addReferralID
	 * Add the referral id to the post data.
	 */
	protected void addReferralID() {
		// Both arrays must be non-null to be kept. If either is null, both are replaced by a
		// single Referral entry and any other discounts are dropped.
		if(discountType != null && discountCode != null) {
			// find the referral discount type

			boolean found = false;
			for(int i = 0; i < discountType.length; i++) {
				// Only the first Referral entry is updated, in place in the existing array. A null
				// type entry throws here.
				if(discountType[i].equals(REFERRAL_DISCOUNT_TYPE)) {
					// found the referral type, replace the code
		    		discountCode[i] = ApplicationSettings.getInstance().getReferralId();
		    		found = true;
		    		break;
				}
			}

			// Each array grows by one. With two entries each, the Referral pair lands at index 2
			// in both.
			if(!found) {
				// didn't find the referral, so add it to the arrays
				String[] tempDiscountTypes = new String[discountType.length+1];
				String[] tempDiscountCodes = new String[discountCode.length+1];

				System.arraycopy(discountType, 0, tempDiscountTypes, 0, discountType.length);
				System.arraycopy(discountCode, 0, tempDiscountCodes, 0, discountCode.length);

				tempDiscountTypes[discountType.length] = REFERRAL_DISCOUNT_TYPE;
				tempDiscountCodes[discountCode.length] = ApplicationSettings.getInstance().getReferralId();

				discountType = tempDiscountTypes;
				discountCode = tempDiscountCodes;
			}
		} else {
			// discount type is null create it and the code arrays
			discountType = new String[1];
			discountType[0] = REFERRAL_DISCOUNT_TYPE;

			discountCode = new String[1];
			discountCode[0] = ApplicationSettings.getInstance().getReferralId();
		}
	}
	
	
	/**
	 * createPostData
	 * Creates the off line post for checkout cart.
	 */
	protected void createPostData() {
		// The body is three header bytes, then one field per addPostData call. Every row writes
		// the same fields in a fixed order, with null for absent values, so positions stay
		// aligned.
		ByteArrayOutputStream postData = new ByteArrayOutputStream();
		try{
			// Content type
			postData.write(6);
			// request flag
			postData.write(1);
			// response flag
			postData.write(0);

			// Make sure this is valid cart request
			int listSize = -1;
			// Buy-all sends a count of "1" and exactly one row, whatever ids are set.
			if (buyAllWishlist != null && buyAllWishlist.equals("Y")) {
				// If this is a buy all wishlist, the list size is always 1
				listSize = 1;
				addPostData(postData, "1");
			
			} else {
				// Create the list size
				if(catId != null) {
					// Precedence is category ids, then item ids, then value pak ids. If none is
					// set, "-1" is sent and no rows follow.
					listSize = catId.length;
					
					// Set the service id
					if(listSize > 1) {
						// Example: catId {"A","B"} gives two rows. Row 0 carries category A, and
						// row 1 carries only service B.
						serviceId = catId[1];
					}
				} else if(itemId != null) {
					listSize = itemId.length;
					
					// Set the service id
					if(listSize > 1) {
						serviceId = itemId[1];
					}
				} else if(valuePakId != null) {
					listSize = valuePakId.length;
				}
				
				addPostData(postData, Integer.toString(listSize));
			}
			
			// Create the cart list
			for(int x=0; x < listSize; x++) {
				// Category Data
				if(catId != null && x == 0) {
					// Only row 0 carries category data. The PPP id and price arrays must be
					// non-null here, while the name array may be null.
					addPostData(postData, catId[x]);
					if(catName != null) {
						addPostData(postData, catName[x]);
					} else {
						addPostData(postData, null);
					}
					addPostData(postData, catPPPId[x]);
					addPostData(postData, catPurchasePrice[x]);
				} else {
					// Four nulls stand in for id, name, PPP id and price so the row keeps its
					// width.
					addPostData(postData, null);
					addPostData(postData, null);
					addPostData(postData, null);
					addPostData(postData, null);
				}
				if(x == 0) {
					// The wishlist flag goes only on row 0; later rows send null in its place.
					addPostData(postData, categoryIsWishlist);
				} else {
					addPostData(postData, null);
				}

		    	// Item Data
				if(itemId != null && x == 0) {
					addPostData(postData, itemId[x]);
					if(itemName != null) {
						addPostData(postData, itemName[x]);
					} else {
						addPostData(postData, null);
					}
					
					addPostData(postData, itemPPPId[x]);
					addPostData(postData, itemPurchasePrice[x]);
				} else {
					addPostData(postData, null);
					addPostData(postData, null);
					addPostData(postData, null);
					addPostData(postData, null);
				}
				if(x == 0) {
					addPostData(postData, itemIsWishlist);
				} else {
					addPostData(postData, null);
				}

				// Service Data
				if(serviceId != null && x > 0) {
					// The service id is sent only on rows after the first, so row 0 always sends
					// null here.
					addPostData(postData, serviceId);
				} else {
					addPostData(postData, null);
				}

				// These four fields are always sent as null.
				addPostData(postData, null);
				addPostData(postData, null);				
				addPostData(postData, null);
				addPostData(postData, null);

				// ValuePak Data
				if(valuePakId != null) {
					// Every row reads this array, so it needs at least listSize entries whenever
					// it is set.
					addPostData(postData, valuePakId[x]);
				} else {
					addPostData(postData, null);
				}

				addPostData(postData, null);

				// Sent as stored; it is null unless setBuyAllWishlist was called.
				addPostData(postData, buyAllWishlist);

                // Discounts
				if (discountType != null && x <= 0) {
					// After initJob has run addReferralID, discountType is never null, so the else
					// branch serves only rows after the first. Example: {"Promo"} becomes
					// {"Promo","Referral"}, and row 0 sends "2", then the Promo pair, then the
					// Referral pair. discountCode must be at least as long as discountType.
					addPostData(postData, Integer.toString(discountType.length));
					for (int i = 0; i < discountType.length; i++) {
						addPostData(postData, discountType[i]);
						addPostData(postData, discountCode[i]);
					}
				} else {
					addPostData(postData, "1");
					addPostData(postData, REFERRAL_DISCOUNT_TYPE);
					addPostData(postData, ApplicationSettings.getInstance().getReferralId());
				}
				
				// Any non-null value takes this branch, even one other than "Y".
				if (buyAllWishlist != null) {
					// If this is a buy all from wishlist, no parameters are used
					addPostData(postData, null);
				} else {
					// Standard set up with the from page
					
					if (superSize) {
					    // The count of name/value pairs that follow: "2" when the Supersize pair
					    // comes after FromPage. Keep it in step with the pairs below.
					    addPostData(postData, "2");
					} else {
					    addPostData(postData, "1");
					}
				   
					addPostData(postData, "FromPage");
					addPostData(postData, fromPage);
					
					if (superSize) {
	                    addPostData(postData, "Supersize");
	                    addPostData(postData, "Y");
					}
				}
				
				// Each row ends with one more null field.
				addPostData(postData, null);
			}

			// Final Post Data
			this.setPostData(postData.toByteArray());
		}catch (Exception ex) {
			// Errors are only logged. setPostData is then never called, so any earlier post data
			// stays.
			debugError("Exception: "+ex);
			
		} finally {
			// Closing a ByteArrayOutputStream has no effect; the catch only satisfies the checked
			// exception.
			try {if(postData != null) postData.close();} catch(IOException e) {}
		}
	}


	/**
	 * getBuyAllWishlist
	 * Gets the method to buy all items on the wishlist.
	 * @return
	 */
	public String getBuyAllWishlist() {
		return buyAllWishlist;
	}


	/**
	 * getCatId
	 * Gets the category id.
	 * @return
	 */
	public String[] getCatId() {
		return catId;
	}


	/**
	 * getCatName
	 * Gets the category name.
	 * @return
	 */
	public String[] getCatName() {
		return catName;
	}


	/**
	 * getCatPPPId
	 * Gets the category PPP id.
	 * @return
	 */
	public String[] getCatPPPId() {
		return catPPPId;
	}


	/**
	 * getCatPurchasePrice
	 * Gets the category price.
	 * @return
	 */
	public String[] getCatPurchasePrice() {
		return catPurchasePrice;
	}


	/**
	 * getDiscountCode
	 * Gets the discount code information.
	 * @return
	 */
	public String[] getDiscountCode() {
		return discountCode;
	}


	/**
	 * getDiscountType
	 * Gets the discount type.
	 * @return
	 */
	public String[] getDiscountType() {
		return discountType;
	}


	/**
	 * getFromPage
	 * Gets the from page information.
	 * @return
	 */
	public String getFromPage() {
		return fromPage;
	}


	/**
	 * getId_list
	 * Gets the id list.
	 * @return
	 */
	public String[] getId_list() {
		return id_list;
	}


	/**
	 * getItemId
	 * Gets the item id.
	 * @return
	 */
	public String[] getItemId() {
		return itemId;
	}


	/**
	 * getItemName
	 * Gets the item name.
	 * @return
	 */
	public String[] getItemName() {
		return itemName;
	}


	/**
	 * getItemPPPId
	 * Gets the item PPP id.
	 * @return
	 */
	public String[] getItemPPPId() {
		return itemPPPId;
	}


	/**
	 * getItemPurchasePrice
	 * Gets the item purchase price.
	 * @return
	 */
	public String[] getItemPurchasePrice() {
		return itemPurchasePrice;
	}


	/**
	 * getListPrice
	 * Get the list price list.
	 * @return
	 */
	public String[] getListPrice() {
		return listPrice;
	}


	/**
	 * getName_list
	 * Get the name list.
	 * @return
	 */
	public String[] getName_list() {
		return name_list;
	}


	/**
	 * getPppId
	 * Get the PPP id.
	 * @return
	 */
	public String[] getPppId() {
		return pppId;
	}


	/**
	 * getServiceId
	 * Get the service id.
	 * @return
	 */
	public String getServiceId() {
		return serviceId;
	}


	/**
	 * getValuePakId
	 * Get the value pak id.
	 * @return
	 */
	public String[] getValuePakId() {
		return valuePakId;
	}


	/**
	 * initJob
	 * Initializes the Job.
	 */
	@Override
	public void initJob() {
		// Initialize the post data
		addReferralID();
		// Must run before createPostData, so the Referral pair is already in the discount arrays
		// that row 0 sends.
		createPostData();
	}


	/**
	 * isCategoryIsWishlist
	 * Checks to see if category is on the wishlist.
	 * @return
	 */
	public String isCategoryIsWishlist() {
		// Returns the "Y"/"N" string, not a boolean.
		return categoryIsWishlist;
	}


	/**
	 * isItemIsWishlist
	 * Checks to see if item is on wish list.
	 * @return
	 */
	public String isItemIsWishlist() {
		return itemIsWishlist;
	}


	/**
	 * isSuperSize
	 * Get whether this cart has a supersize
	 * @return
	 */
	public boolean isSuperSize() {
		return superSize;
	}


	/**
	 * readData
	 * Read the data for checkout cart job worker and create a list of response information.
	 */
	@Override
	public Object readData(DataInputStream dis) throws IOException {
		// Returns null without reading the stream when the job is cancelling.
		CheckoutCartItem data = null;
		CheckoutCartData ccData = null;
		DataFactory dFactory = DataFactory.getInstance();

		if (!jobIsCancelling()) {
			ccData = dFactory.newCheckoutCartData();
			String countStr = getFieldValue(dis);
			int count = 0;
			// A missing count yields no items. A non-numeric count throws NumberFormatException,
			// not IOException.
			if (countStr != null) count = Integer.parseInt(countStr.trim());
			
			if (getResponseCode() == 262 || getResponseCode() == RESPONSE_INSUFFICIENT_FUNDS) {
				ccData.setResponseCode(getResponseCode());
				ccData.setResponseMessage(getResponseMessage());
			}

			DataList checkoutItemList = dFactory.newDataList();
			for (int x=0; x <count; x++) {
				data = dFactory.newCheckoutCartItem();
				CategoryItem categoryItem = dFactory.newCategoryItem();
				// Each item reads twelve fields in this fixed order, and the confirmation fields
				// come only after the last item.
				categoryItem.setId(getFieldValue(dis));
				categoryItem.setName(getFieldValue(dis));
				data.setCategoryItem(categoryItem);
				data.setCategoryPrice(getFieldValue(dis));
				
				CategoryItem item = dFactory.newCategoryItem();
				item.setId(getFieldValue(dis));
				item.setName(getFieldValue(dis));
				data.setItem(item);
				data.setItemPrice(getFieldValue(dis));
				
				CategoryItem service = dFactory.newCategoryItem();
				service.setId(getFieldValue(dis));
				service.setName(getFieldValue(dis));
				data.setCategoryItem(service);
				data.setServicePrice(getFieldValue(dis));
	
				data.setCheckoutPrice(getFieldValue(dis));
				data.setCartRespCode(getFieldValue(dis));
				data.setCartRespDesc(getFieldValue(dis));
				checkoutItemList.addData(data);
			}

			// Read in the final confirmation information
			ccData.setConfirmationId(getFieldValue(dis));
			ccData.setTotalPrice(getFieldValue(dis));
			ccData.setPrePayBalance(getFieldValue(dis));
			ccData.setCheckoutItemList(checkoutItemList);
			// A purchase changes the wishlist and jukebox, so these cached responses are dropped
			// after every completed read.
			Cache.getInstance().removeFromCache("getWishlist");
			Cache.getInstance().removeFromCache("viewMyJukebox");
		}

		return ccData;
	}

	
	/**
	 * setBuyAllWishlist
	 * Sets the information to buy all items on the wish list.
	 * @param buyAllWishlist
	 */
	public void setBuyAllWishlist(String buyAllWishlist) {
		this.buyAllWishlist = buyAllWishlist;
	}

	/**
	 * setCatId
	 * Sets the information for the category id.
	 * @param catId
	 */
	public void setCatId(String[] catId) {
		this.catId = catId;
	}


	/**
	 * setCatName
	 * Set the information for the category name.
	 * @param catName
	 */
	public void setCatName(String[] catName) {
		this.catName = catName;
	}


	/**
	 * setCatPPPId
	 * Sets the information for the category PPP id.
	 * @param catPPPId
	 */
	public void setCatPPPId(String[] catPPPId) {
		this.catPPPId = catPPPId;
	}


	/**
	 * setCatPurchasePrice
	 * Set the information for the category purchase price.
	 * @param catPurchasePrice
	 */
	public void setCatPurchasePrice(String[] catPurchasePrice) {
		this.catPurchasePrice = catPurchasePrice;
	}


	/**
	 * setCategoryIsWishlist
	 * Sets the information for the category being in the wish list.
	 * @param categoryIsWishlist
	 */
	public void setCategoryIsWishlist(String categoryIsWishlist) {
		this.categoryIsWishlist = categoryIsWishlist;
	}

	/**
	 * setDiscountCode
	 * Sets the information for the discount code.
	 * @param discountCode
	 */

	public void setDiscountCode(String[] discountCode) {
		this.discountCode = discountCode;
	}


	/*
	 * Sets the information for the discount type.
	 * @param discountType
	 */
	public void setDiscountType(String[] discountType) {
		this.discountType = discountType;
	}


	/**
	 * setFromPage
	 * Sets the information for the from page.
	 * @param fromPage
	 */
	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}


	/**
	 * setId_list
	 * Sets the information for the id list.
	 * @param id_list
	 */
	public void setId_list(String[] id_list) {
		this.id_list = id_list;
	}


	/**
	 * setItemId
	 * Sets the information for the item id.
	 * @param itemId
	 */
	public void setItemId(String[] itemId) {
		this.itemId = itemId;
	}


	/**
	 * setItemIsWishlist
	 * Sets the information for the item being in the wish list.
	 * @param itemIsWishList
	 */
	public void setItemIsWishlist(String itemIsWishList) {
		this.itemIsWishlist = itemIsWishList;
	}


	/**
	 * setItemName
	 * Sets the information for the item name.
	 * @param itemName
	 */
	public void setItemName(String[] itemName) {
		this.itemName = itemName;
	}


	/**
	 * setItemPPPId
	 * Sets the information for the item PPP id.
	 * @param itemPPPId
	 */
	public void setItemPPPId(String[] itemPPPId) {
		this.itemPPPId = itemPPPId;
	}


	/**
	 * setItemPurchasePrice
	 * Sets the information for the item purchase price.
	 * @param itemPurchasePrice
	 */
	public void setItemPurchasePrice(String[] itemPurchasePrice) {
		this.itemPurchasePrice = itemPurchasePrice;
	}

	/**
	 * setListPrice
	 * Sets the information for the list price.
	 * @param listPrice
	 */
	public void setListPrice(String[] listPrice) {
		this.listPrice = listPrice;
	}


	/**
	 * setName_list
	 * Sets the name list information.
	 * @param name_list
	 */
	public void setName_list(String[] name_list) {
		this.name_list = name_list;
	}

	/**
	 * setPppId
	 * Sets the information for the PPP id.
	 * @param pppId
	 */
	public void setPppId(String[] pppId) {
		this.pppId = pppId;
	}


	/**
	 * setServiceId
	 * Sets the information for the service id.
	 * @param serviceId
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}


	/**
	 * setSuperSize
	 * Sets whether the cart has a supersize.
	 * @param superSize
	 */
	public void setSuperSize(boolean superSize) {
		this.superSize = superSize;
	}


	/**
	 * setValuePakId
	 * Set the information for the value pak.
	 * @param valuePakId
	 */
	public void setValuePakId(String[] valuePakId) {
		this.valuePakId = valuePakId;
	}
}
