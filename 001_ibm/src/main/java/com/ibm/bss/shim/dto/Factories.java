/*
 * Groups one ready-made factory per data-transfer type as public static final fields. Each factory
 * is an anonymous EntityFactory implementation with no fields of its own. emptyEntity() calls the
 * type's no-argument constructor, and newEntity(JSONObject) hands the whole JSON object to the
 * type's one-argument constructor, which does all the reading. The factories are built once when
 * the class is first initialised and are then shared by every caller. They carry no state, so no
 * call order between them is needed. Most fields keep the concrete type as the generic argument,
 * while the later billing, security and profile ones are declared with a wildcard.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.dto.agreement.AgreementTerms;
import com.ibm.bss.shim.dto.authentication.AppPassword;
import com.ibm.bss.shim.dto.authentication.OrganizationIpAddress;
import com.ibm.bss.shim.dto.authentication.OrganizationSecurityConfig;
import com.ibm.bss.shim.dto.billingandrating.BillingFeed;
import com.ibm.bss.shim.dto.billingandrating.CdrFeed;
import com.ibm.bss.shim.dto.billingandrating.CdrFeedLog;
import com.ibm.bss.shim.dto.billingandrating.VerifyCdrFeedMessage;
import com.ibm.bss.shim.dto.ecommerce.Part;
import com.ibm.bss.shim.dto.ecommerce.StartSessionResponse;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.BillingDetail;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.CustomerAttribute;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.SeatAttribute;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.member.SubscriberAttribute;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.dto.member.VisitingOrganisation;
import com.ibm.bss.shim.dto.member.VisitorRegistrationInfo;
import com.ibm.bss.shim.dto.member.Workflow;
import com.ibm.bss.shim.dto.oauth.AccessTokenResponse;
import com.ibm.bss.shim.dto.oauth.AllowAPIResponse;
import com.ibm.bss.shim.dto.oauth.AuthorizeTokenResponse;
import com.ibm.bss.shim.dto.oauth.OAuthCredentials;
import com.ibm.bss.shim.dto.oauth.RequestTokenResponse;
import com.ibm.bss.shim.dto.oauth2.AuthorizeResponse;
import com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenResponse;
import com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIResponse;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.offer.CatalogEntry;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.OfferingAssociation;
import com.ibm.bss.shim.dto.offer.OfferingAttribute;
import com.ibm.bss.shim.dto.offer.OfferingFamily;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.offer.ProductAttribute;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.offer.ServiceOfferingExportDefinition;
import com.ibm.bss.shim.dto.offer.ServiceProduct;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderAdjustment;
import com.ibm.bss.shim.dto.order.OrderAmount;
import com.ibm.bss.shim.dto.order.OrderComment;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.dto.order.OrderItemAttribute;
import com.ibm.bss.shim.dto.provisioning.Group;
import com.ibm.bss.shim.dto.provisioning.GroupAttribute;
import com.ibm.bss.shim.dto.provisioning.GroupSyncOperation;
import com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent;
import com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute;
import com.ibm.bss.shim.dto.subscription.Entitlement;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.dto.subscription.SubscriptionAttribute;
import com.ibm.bss.shim.dto.vendor.Vendor;

/**
 * Entity factories.
 *
 */
public class Factories {

	/*
	 * agreement
	 */
	public static final EntityFactory<Agreement> Agreement = new EntityFactory<Agreement>() {

		// Each call builds a new Agreement, so a caller can fill it in without affecting the
		// object any other caller received.
		@Override
		public Agreement emptyEntity() {
			return new Agreement();
		}

		// The JSON object is passed on unchanged and unchecked; a null argument reaches the
		// Agreement constructor as is, so that constructor decides what happens then.
		@Override
		public Agreement newEntity(JSONObject inJson) {
			return new Agreement(inJson);
		}

	};
	
	/**
	 * Same shape as the Agreement factory: one stateless instance, created at class initialisation
	 * and reused for every AgreementTerms built.
	 */
	public static final EntityFactory<AgreementTerms> AgreementTerms = new EntityFactory<AgreementTerms>() {

		@Override
		public AgreementTerms emptyEntity() {
			return new AgreementTerms();
		}

		@Override
		public AgreementTerms newEntity(JSONObject inJson) {
			return new AgreementTerms(inJson);
		}

	};

	/*
	 * customer
	 */
	public static final EntityFactory<BillingDetail> BillingDetail = new EntityFactory<BillingDetail>() {

		// Returns a fresh BillingDetail on every call; two calls never return the same object,
		// because each one runs new.
		@Override
		public BillingDetail emptyEntity() {
			return new BillingDetail();
		}

		// Parsing is left entirely to the BillingDetail(JSONObject) constructor; this method adds
		// no validation or defaults.
		@Override
		public BillingDetail newEntity(JSONObject inJson) {
			return new BillingDetail(inJson);
		}

	};
	/**
	 * Inside this class a name such as CreditCard stands for both this field and the imported
	 * type; after new it means the type, but in a qualified expression like CreditCard.x the field
	 * is chosen.
	 */
	public static final EntityFactory<CreditCard> CreditCard = new EntityFactory<CreditCard>() {

		@Override
		public CreditCard emptyEntity() {
			return new CreditCard();
		}

		@Override
		public CreditCard newEntity(JSONObject inJson) {
			return new CreditCard(inJson);
		}

	};
	/**
	 * Customer factory; like the others it holds no fields, so sharing this one instance between
	 * callers adds no shared mutable state of its own.
	 */
	public static final EntityFactory<Customer> Customer = new EntityFactory<Customer>() {

		@Override
		public Customer emptyEntity() {
			return new Customer();
		}

		@Override
		public Customer newEntity(JSONObject inJson) {
			return new Customer(inJson);
		}

	};
	/**
	 * newEntity(json) returns new Person(json) and emptyEntity() returns new Person(), with
	 * nothing cached between calls.
	 */
	public static final EntityFactory<Person> Person = new EntityFactory<Person>() {

		@Override
		public Person emptyEntity() {
			return new Person();
		}

		@Override
		public Person newEntity(JSONObject inJson) {
			return new Person(inJson);
		}

	};
	/**
	 * Subscriber factory; the field is final, so it cannot be reassigned, and it is public, so any
	 * code can call it.
	 */
	public static final EntityFactory<Subscriber> Subscriber = new EntityFactory<Subscriber>() {

		@Override
		public Subscriber emptyEntity() {
			return new Subscriber();
		}

		@Override
		public Subscriber newEntity(JSONObject inJson) {
			return new Subscriber(inJson);
		}

	};
	/**
	 * Seat factory; the type comes from the subscription package even though it is grouped here
	 * among the customer factories.
	 */
	public static final EntityFactory<Seat> Seat = new EntityFactory<Seat>() {

		@Override
		public Seat emptyEntity() {
			return new Seat();
		}

		@Override
		public Seat newEntity(JSONObject inJson) {
			return new Seat(inJson);
		}

	};
	/**
	 * SeatAttribute factory, one of several attribute types that each get their own factory rather
	 * than sharing one.
	 */
	public static final EntityFactory<SeatAttribute> SeatAttribute = new EntityFactory<SeatAttribute>() {

		@Override
		public SeatAttribute emptyEntity() {
			return new SeatAttribute();
		}

		@Override
		public SeatAttribute newEntity(JSONObject inJson) {
			return new SeatAttribute(inJson);
		}

	};
	/**
	 * SubscriberAttribute factory; emptyEntity gives an unpopulated instance for callers that set
	 * values themselves before use.
	 */
	public static final EntityFactory<SubscriberAttribute> SubscriberAttribute = new EntityFactory<SubscriberAttribute>() {

		@Override
		public SubscriberAttribute emptyEntity() {
			return new SubscriberAttribute();
		}

		@Override
		public SubscriberAttribute newEntity(JSONObject inJson) {
			return new SubscriberAttribute(inJson);
		}

	};
	/**
	 * CustomerAttribute factory, relying on the same two constructors as every other type here:
	 * one with no arguments and one taking a JSONObject.
	 */
	public static final EntityFactory<CustomerAttribute> CustomerAttribute = new EntityFactory<CustomerAttribute>() {

		@Override
		public CustomerAttribute emptyEntity() {
			return new CustomerAttribute();
		}

		@Override
		public CustomerAttribute newEntity(JSONObject inJson) {
			return new CustomerAttribute(inJson);
		}

	};
	/**
	 * VendorAttribute factory; it comes from the member package, separate from the Vendor factory
	 * further down.
	 */
	public static final EntityFactory<VendorAttribute> VendorAttribute = new EntityFactory<VendorAttribute>() {

		@Override
		public VendorAttribute emptyEntity() {
			return new VendorAttribute();
		}

		@Override
		public VendorAttribute newEntity(JSONObject inJson) {
			return new VendorAttribute(inJson);
		}

	};
	
	/**
	 * Token is not imported, so its full package path is written in the field type, the anonymous
	 * type argument, both return types and both constructor calls; moving the class means editing
	 * every occurrence.
	 */
	public static final EntityFactory<com.ibm.bss.shim.dto.authentication.Token> Token = new EntityFactory<com.ibm.bss.shim.dto.authentication.Token>() {

		@Override
		public com.ibm.bss.shim.dto.authentication.Token emptyEntity() {
			return new com.ibm.bss.shim.dto.authentication.Token();
		}

		@Override
		public com.ibm.bss.shim.dto.authentication.Token newEntity(JSONObject inJson) {
			return new com.ibm.bss.shim.dto.authentication.Token(inJson);
		}

	};

	/**
	 * UserPrincipal factory, again spelled out with the full authentication package path instead
	 * of an import.
	 */
	public static final EntityFactory<com.ibm.bss.shim.dto.authentication.UserPrincipal> UserPrincipal = new EntityFactory<com.ibm.bss.shim.dto.authentication.UserPrincipal>() {

		@Override
		public com.ibm.bss.shim.dto.authentication.UserPrincipal emptyEntity() {
			return new com.ibm.bss.shim.dto.authentication.UserPrincipal();
		}

		@Override
		public com.ibm.bss.shim.dto.authentication.UserPrincipal newEntity(JSONObject inJson) {
			return new com.ibm.bss.shim.dto.authentication.UserPrincipal(inJson);
		}

	};
	
	/**
	 * CustomerAccount factory written in compact one-line form; it behaves exactly like the
	 * multi-line factories.
	 */
	public static final EntityFactory<CustomerAccount> CustomerAccount =  new EntityFactory<CustomerAccount>()
	{
		@Override
		public CustomerAccount emptyEntity(){ return new CustomerAccount(); }
		
		@Override
		public CustomerAccount newEntity(JSONObject inJson){ return new CustomerAccount(inJson); }
	};
	
	/**
	 * CustomerIdentifier factory; emptyEntity and newEntity delegate straight to the matching
	 * constructors.
	 */
	public static final EntityFactory<CustomerIdentifier> CustomerIdentifier =  new EntityFactory<CustomerIdentifier>()
	{
		@Override
		public CustomerIdentifier emptyEntity(){ return new CustomerIdentifier(); }
		
		@Override
		public CustomerIdentifier newEntity(JSONObject inJson){ return new CustomerIdentifier(inJson); }
	};
	
	
	/*
	 * order
	 */
	public static final EntityFactory<Order> Order = new EntityFactory<Order>() {

		// Each call to emptyEntity yields a separate Order, so three calls give three unrelated
		// objects.
		@Override
		public Order emptyEntity() {
			return new Order();
		}

		// The JSONObject goes straight to new Order(inJson); a missing or malformed field is left
		// for that constructor to deal with.
		@Override
		public Order newEntity(JSONObject inJson) {
			return new Order(inJson);
		}

	};
	
	/**
	 * OrderItem factory; no link to the Order factory is made here, so items and orders are built
	 * independently.
	 */
	public static final EntityFactory<OrderItem> OrderItem = new EntityFactory<OrderItem>() {

		@Override
		public OrderItem emptyEntity() {
			return new OrderItem();
		}

		@Override
		public OrderItem newEntity(JSONObject inJson) {
			return new OrderItem(inJson);
		}

	};

	/**
	 * OrderComment factory, one stateless instance reused for every comment built.
	 */
	public static final EntityFactory<OrderComment> OrderComment = new EntityFactory<OrderComment>() {

		@Override
		public OrderComment emptyEntity() {
			return new OrderComment();
		}

		@Override
		public OrderComment newEntity(JSONObject inJson) {
			return new OrderComment(inJson);
		}

	};

	/**
	 * The field is named Adjustment while the type is OrderAdjustment, so callers reach it as
	 * Factories.Adjustment.
	 */
	public static final EntityFactory<OrderAdjustment> Adjustment = new EntityFactory<OrderAdjustment>() {

		@Override
		public OrderAdjustment emptyEntity() {
			return new OrderAdjustment();
		}

		@Override
		public OrderAdjustment newEntity(JSONObject inJson) {
			return new OrderAdjustment(inJson);
		}

	};

	/**
	 * OrderAmount factory; the factory keeps no reference to the JSON it is given, and whether the
	 * OrderAmount keeps one is decided by its constructor.
	 */
	public static final EntityFactory<OrderAmount> OrderAmount = new EntityFactory<OrderAmount>() {

		@Override
		public OrderAmount emptyEntity() {
			return new OrderAmount();
		}

		@Override
		public OrderAmount newEntity(JSONObject inJson) {
			return new OrderAmount(inJson);
		}

	};

	/**
	 * Address factory, placed under the order heading although the type comes from the member
	 * package.
	 */
	public static final EntityFactory<Address> Address = new EntityFactory<Address>() {

		@Override
		public Address emptyEntity() {
			return new Address();
		}

		@Override
		public Address newEntity(JSONObject inJson) {
			return new Address(inJson);
		}

	};
	
	/*
	 * subscription
	 */
	public static final EntityFactory<Catalog> Catalog = new EntityFactory<Catalog>() {

		// Catalog factory methods; emptyEntity returns a new Catalog that has not been populated.
		@Override
		public Catalog emptyEntity() {
			return new Catalog();
		}

		@Override
		public Catalog newEntity(JSONObject inJson) {
			// The result is held in a local before returning; the effect is the same as returning
			// new Catalog(inJson) directly.
			Catalog catalog = new Catalog(inJson);
			return catalog;
		}

	};
	/**
	 * CatalogEntry factory; the type is imported from the offer package.
	 */
	public static final EntityFactory<CatalogEntry> CatalogEntry = new EntityFactory<CatalogEntry>() {

		@Override
		public CatalogEntry emptyEntity() {
			return new CatalogEntry();
		}

		@Override
		public CatalogEntry newEntity(JSONObject inJson) {
			return new CatalogEntry(inJson);
		}

	};
	/**
	 * OfferingPrice factory; building prices twice from the same JSON gives two distinct objects.
	 */
	public static final EntityFactory<OfferingPrice> OfferingPrice = new EntityFactory<OfferingPrice>() {

		@Override
		public OfferingPrice emptyEntity() {
			return new OfferingPrice();
		}

		@Override
		public OfferingPrice newEntity(JSONObject inJson) {
			return new OfferingPrice(inJson);
		}

	};
	/**
	 * Subscription factory, the type that gives this section its heading.
	 */
	public static final EntityFactory<Subscription> Subscription = new EntityFactory<Subscription>() {

		@Override
		public Subscription emptyEntity() {
			return new Subscription();
		}

		@Override
		public Subscription newEntity(JSONObject inJson) {
			return new Subscription(inJson);
		}

	};
	/**
	 * ActivityLogEntry is not imported, so it resolves from this class's own package.
	 */
	public static final EntityFactory<ActivityLogEntry> ActivityLogEntry = new EntityFactory<ActivityLogEntry>() {

		@Override
		public ActivityLogEntry emptyEntity() {
			return new ActivityLogEntry();
		}

		@Override
		public ActivityLogEntry newEntity(JSONObject inJson) {
			return new ActivityLogEntry(inJson);
		}

	};

	/*
	 * offer
	 */
	public static final EntityFactory<ProductOffering> Offering = new EntityFactory<ProductOffering>() {

		// The field holding this factory is named Offering, while the objects it builds are
		// ProductOffering instances.
		@Override
		public ProductOffering emptyEntity() {
			return new ProductOffering();
		}

		@Override
		public ProductOffering newEntity(JSONObject inJson) {
			return new ProductOffering(inJson);
		}

	};

	/**
	 * Offer factory, distinct from the Offering field above: this one builds Offer, that one
	 * ProductOffering.
	 */
	public static final EntityFactory<Offer> Offer = new EntityFactory<Offer>() {

		@Override
		public Offer emptyEntity() {
			return new Offer();
		}

		@Override
		public Offer newEntity(JSONObject inJson) {
			return new Offer(inJson);
		}

	};
	/**
	 * OfferingAssociation factory, stateless like the rest.
	 */
	public static final EntityFactory<OfferingAssociation> OfferingAssociation = new EntityFactory<OfferingAssociation>() {

		@Override
		public OfferingAssociation emptyEntity() {
			return new OfferingAssociation();
		}

		@Override
		public OfferingAssociation newEntity(JSONObject inJson) {
			return new OfferingAssociation(inJson);
		}

	};
	/**
	 * OfferingAttribute factory, one of the offer-package types.
	 */
	public static final EntityFactory<OfferingAttribute> OfferingAttribute = new EntityFactory<OfferingAttribute>() {

		@Override
		public OfferingAttribute emptyEntity() {
			return new OfferingAttribute();
		}

		@Override
		public OfferingAttribute newEntity(JSONObject inJson) {
			return new OfferingAttribute(inJson);
		}

	};
	/**
	 * SubscriptionAttribute factory, imported from the subscription package but grouped here with
	 * the offer factories.
	 */
	public static final EntityFactory<SubscriptionAttribute> SubscriptionAttribute = new EntityFactory<SubscriptionAttribute>() {

		@Override
		public SubscriptionAttribute emptyEntity() {
			return new SubscriptionAttribute();
		}

		@Override
		public SubscriptionAttribute newEntity(JSONObject inJson) {
			return new SubscriptionAttribute(inJson);
		}

	};

	/**
	 * ProductAttribute factory; emptyEntity and newEntity map to the two ProductAttribute
	 * constructors.
	 */
	public static final EntityFactory<ProductAttribute> ProductAttribute = new EntityFactory<ProductAttribute>() {

		@Override
		public ProductAttribute emptyEntity() {
			return new ProductAttribute();
		}

		@Override
		public ProductAttribute newEntity(JSONObject inJson) {
			return new ProductAttribute(inJson);
		}

	};
	/**
	 * OfferingFamily factory; nothing here relates families to offerings, which is left to the
	 * objects that are built.
	 */
	public static final EntityFactory<OfferingFamily> OfferingFamily = new EntityFactory<OfferingFamily>() {

		@Override
		public OfferingFamily emptyEntity() {
			return new OfferingFamily();
		}

		@Override
		public OfferingFamily newEntity(JSONObject inJson) {
			return new OfferingFamily(inJson);
		}

	};
	/**
	 * ServiceProduct factory, built the same way as the other offer types.
	 */
	public static final EntityFactory<ServiceProduct> ServiceProduct = new EntityFactory<ServiceProduct>() {

		@Override
		public ServiceProduct emptyEntity() {
			return new ServiceProduct();
		}

		@Override
		public ServiceProduct newEntity(JSONObject inJson) {
			return new ServiceProduct(inJson);
		}

	};
	/**
	 * Workflow factory; its type comes from the member package despite its place in this section.
	 */
	public static final EntityFactory<Workflow> Workflow = new EntityFactory<Workflow>() {

		@Override
		public Workflow emptyEntity() {
			return new Workflow();
		}

		@Override
		public Workflow newEntity(JSONObject inJson) {
			return new Workflow(inJson);
		}

	};
	/**
	 * Entitlement factory, taken from the subscription package.
	 */
	public static final EntityFactory<Entitlement> Entitlement = new EntityFactory<Entitlement>() {

		@Override
		public Entitlement emptyEntity() {
			return new Entitlement();
		}

		@Override
		public Entitlement newEntity(JSONObject inJson) {
			return new Entitlement(inJson);
		}

	};
	
	/**
	 * OrderItemAttribute factory, placed after the offer types rather than with the other order
	 * factories.
	 */
	public static final EntityFactory<OrderItemAttribute> OrderItemAttribute = new EntityFactory<OrderItemAttribute>() {

		@Override
		public OrderItemAttribute emptyEntity() {
			return new OrderItemAttribute();
		}

		@Override
		public OrderItemAttribute newEntity(JSONObject inJson) {
			return new OrderItemAttribute(inJson);
		}

	};
	
	/*
	 * oauth
	 */
	public static final EntityFactory<RequestTokenResponse> RequestTokenResponse = new EntityFactory<com.ibm.bss.shim.dto.oauth.RequestTokenResponse>() {

		// The anonymous class's type argument uses the full oauth package path while the field
		// type uses the import; both name the same class, so the declaration is consistent.
		@Override
		public RequestTokenResponse emptyEntity() {
			return new RequestTokenResponse();
		}

		@Override
		public RequestTokenResponse newEntity(JSONObject inJson) {
			return new RequestTokenResponse(inJson);
		}

	};
	/**
	 * AuthorizeTokenResponse factory; the oauth package is spelled out only in the anonymous
	 * class's type argument.
	 */
	public static final EntityFactory<AuthorizeTokenResponse> AuthorizeTokenResponse =  new EntityFactory<com.ibm.bss.shim.dto.oauth.AuthorizeTokenResponse>() {

		@Override
		public AuthorizeTokenResponse emptyEntity() {
			return new AuthorizeTokenResponse();
		}

		@Override
		public AuthorizeTokenResponse newEntity(JSONObject inJson) {
			return new AuthorizeTokenResponse(inJson);
		}

	};
	/**
	 * AccessTokenResponse factory for the oauth package; the oauth2 package has a separate
	 * OAuth2AccessTokenResponse factory below.
	 */
	public static final EntityFactory<AccessTokenResponse> AccessTokenResponse = new EntityFactory<com.ibm.bss.shim.dto.oauth.AccessTokenResponse>() {

		@Override
		public AccessTokenResponse emptyEntity() {
			return new AccessTokenResponse();
		}

		@Override
		public AccessTokenResponse newEntity(JSONObject inJson) {
			return new AccessTokenResponse(inJson);
		}

	};
	/**
	 * AllowAPIResponse factory, the oauth counterpart of OAuth2AllowAPIResponse further down.
	 */
	public static final EntityFactory<AllowAPIResponse> AllowAPIResponse = new EntityFactory<com.ibm.bss.shim.dto.oauth.AllowAPIResponse>() {

		@Override
		public AllowAPIResponse emptyEntity() {
			return new AllowAPIResponse();
		}

		@Override
		public AllowAPIResponse newEntity(JSONObject inJson) {
			return new AllowAPIResponse(inJson);
		}

	};
	/**
	 * OAuthCredentials factory; emptyEntity gives a blank instance for callers to fill in.
	 */
	public static final EntityFactory<OAuthCredentials> OAuthCredentials = new EntityFactory<com.ibm.bss.shim.dto.oauth.OAuthCredentials>() {

		@Override
		public OAuthCredentials emptyEntity() {
			return new OAuthCredentials();
		}

		@Override
		public OAuthCredentials newEntity(JSONObject inJson) {
			return new OAuthCredentials(inJson);
		}

	};
	/**
	 * Named IpAddress, this field builds OrganizationIpAddress objects from the authentication
	 * package.
	 */
	public static final EntityFactory<OrganizationIpAddress> IpAddress = new EntityFactory<OrganizationIpAddress>() {

		@Override
		public OrganizationIpAddress emptyEntity() {
			return new OrganizationIpAddress();
		}

		@Override
		public OrganizationIpAddress newEntity(JSONObject inJson) {
			return new OrganizationIpAddress(inJson);
		}

	};
	/**
	 * AuthorizeResponse is the oauth2 type, grouped here under the oauth heading.
	 */
	public static final EntityFactory<AuthorizeResponse> AuthorizeResponse =  new EntityFactory<com.ibm.bss.shim.dto.oauth2.AuthorizeResponse>() {

		@Override
		public AuthorizeResponse emptyEntity() {
			return new AuthorizeResponse();
		}

		@Override
		public AuthorizeResponse newEntity(JSONObject inJson) {
			return new AuthorizeResponse(inJson);
		}

	};
	
	/*
	 * Service Component
	 */
	public static final EntityFactory<ServiceComponentAttribute> ServiceComponentAttribute = new EntityFactory<ServiceComponentAttribute>() {

		// ServiceComponentAttribute factory methods; each call returns a new instance.
		@Override
		public ServiceComponentAttribute emptyEntity() {
			return new ServiceComponentAttribute();
		}

		@Override
		public ServiceComponentAttribute newEntity(JSONObject inJson) {
			return new ServiceComponentAttribute(inJson);
		}

	};
	
	/**
	 * AppServiceComponent factory, taken from the servicecomponent package.
	 */
	public static final EntityFactory<AppServiceComponent> AppServiceComponent = new EntityFactory<AppServiceComponent>() {

		@Override
		public AppServiceComponent emptyEntity() {
			return new AppServiceComponent();
		}

		@Override
		public AppServiceComponent newEntity(JSONObject inJson) {
			return new AppServiceComponent(inJson);
		}

	};
	
	
	
	/*
	 * oauth2
	 */
	
	public static final EntityFactory<OAuth2AccessTokenResponse> OAuth2AccessTokenResponse = new EntityFactory<com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenResponse>() {

		// Builds oauth2 access-token responses; the JSON is handed over unchanged.
		@Override
		public OAuth2AccessTokenResponse emptyEntity() {
			return new OAuth2AccessTokenResponse();
		}

		@Override
		public OAuth2AccessTokenResponse newEntity(JSONObject inJson) {
			return new OAuth2AccessTokenResponse(inJson);
		}

	};
	
	/**
	 * OAuth2AllowAPIResponse factory, with the full oauth2 path written in the anonymous type
	 * argument.
	 */
	public static final EntityFactory<OAuth2AllowAPIResponse> OAuth2AllowAPIResponse = new EntityFactory<com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIResponse>() {

		@Override
		public OAuth2AllowAPIResponse emptyEntity() {
			return new OAuth2AllowAPIResponse();
		}

		@Override
		public OAuth2AllowAPIResponse newEntity(JSONObject inJson) {
			return new OAuth2AllowAPIResponse(inJson);
		}

	};
	
	/*
	 * provisioning and groups
	 */
	public static final EntityFactory<GroupAttribute> GroupAttribute = new EntityFactory<GroupAttribute>() {

		// GroupAttribute factory methods for the provisioning package.
		@Override
		public GroupAttribute emptyEntity() {
			return new GroupAttribute();
		}

		@Override
		public GroupAttribute newEntity(JSONObject inJson) {
			return new GroupAttribute(inJson);
		}

	};
	
	/**
	 * Group factory; it builds Group objects only and does not attach any GroupAttribute entries
	 * itself.
	 */
	public static final EntityFactory<Group> Group = new EntityFactory<Group>() {

		@Override
		public Group emptyEntity() {
			return new Group();
		}

		@Override
		public Group newEntity(JSONObject inJson) {
			return new Group(inJson);
		}

	};
	
	/**
	 * GroupSyncOperation factory, taken from the provisioning package.
	 */
	public static final EntityFactory<GroupSyncOperation> GroupSyncOperation = new EntityFactory<GroupSyncOperation>() {

		@Override
		public GroupSyncOperation emptyEntity() {
			return new GroupSyncOperation();
		}

		@Override
		public GroupSyncOperation newEntity(JSONObject inJson) {
			return new GroupSyncOperation(inJson);
		}

	};
	
	
	/**
	 * Vendor factory, the only one here taken from the vendor package.
	 */
	public static final EntityFactory<Vendor> Vendor = new EntityFactory<Vendor>() {

		@Override
		public Vendor emptyEntity() {
			return new Vendor();
		}

		@Override
		public Vendor newEntity(JSONObject inJson) {
			return new Vendor(inJson);
		}

	};
	

    /**
     * The field is named Outbound but builds OrderDetailsResponse objects from the ecommerce
     * package; that type is referenced by full path because it is not imported.
     */
    public static final EntityFactory<com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse> Outbound = new EntityFactory<com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse>() {

        @Override
        public com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse emptyEntity() {
            return new com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse();
        }

        @Override
        public com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse newEntity(JSONObject inJson) {
            return new com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse(inJson);
        }

    };

    /**
     * StartSessionResponse factory, taken from the ecommerce package.
     */
    public static final EntityFactory<StartSessionResponse> StartSessionResponse = new EntityFactory<StartSessionResponse>() {

        @Override
        public StartSessionResponse emptyEntity() {
            return new StartSessionResponse();
        }

        @Override
        public StartSessionResponse newEntity(JSONObject inJson) {
            return new StartSessionResponse(inJson);
        }

    };

    /**
     * Part factory; Part comes from the ecommerce package.
     */
    public static final EntityFactory<Part> Part = new EntityFactory<Part>() {

        @Override
        public Part emptyEntity() {
            return new Part();
        }

        @Override
        public Part newEntity(JSONObject inJson) {
            return new Part(inJson);
        }

    };

    /**
     * Declared as EntityFactory<?> over an anonymous EntityFactory<Entity>. The methods return
     * OrganizationSecurityConfig through covariant return types, but code using this field sees
     * only the wildcard type and must cast to reach the concrete class.
     */
    public static final EntityFactory<?> SecConfig = new EntityFactory<Entity>() {

        @Override
        public OrganizationSecurityConfig emptyEntity() {
            return new OrganizationSecurityConfig();
        }

        @Override
        public OrganizationSecurityConfig newEntity(JSONObject inJson) {
            return new OrganizationSecurityConfig(inJson);
        }

    };

    /**
     * AppPassword factory, also exposed only as EntityFactory<?>, so
     * Factories.AppPassword.emptyEntity() is not typed as AppPassword at the call site.
     */
    public static final EntityFactory<?> AppPassword = new EntityFactory<Entity>() {

        @Override
        public AppPassword emptyEntity() {
            return new AppPassword();
        }

        @Override
        public AppPassword newEntity(JSONObject inJson) {
            return new AppPassword(inJson);
        }

    };
    
    /**
     * ServiceOfferingExportDefinition factory with the same wildcard declaration; a caller that
     * needs the concrete type must cast the result.
     */
    public static final EntityFactory<?> ServiceOfferingExportDefinition = new EntityFactory<Entity>() {

        @Override
        public ServiceOfferingExportDefinition emptyEntity() {
            return new ServiceOfferingExportDefinition();
        }

        @Override
        public ServiceOfferingExportDefinition newEntity(JSONObject inJson) {
            return new ServiceOfferingExportDefinition(inJson);
        }

    };
    
    /**
     * BillingFeed factory with the wildcard field type; the anonymous class itself is an
     * EntityFactory<Entity>.
     */
    public static final EntityFactory<?> BillingFeed = new EntityFactory<Entity>() {

        @Override
        public BillingFeed emptyEntity() {
            return new BillingFeed();
        }

        @Override
        public BillingFeed newEntity(JSONObject inJson) {
            return new BillingFeed(inJson);
        }

    };
    
    /**
     * CdrFeed factory, one of four billing-and-rating factories declared with a wildcard.
     */
    public static final EntityFactory<?> CdrFeed = new EntityFactory<Entity>() {

        @Override
        public CdrFeed emptyEntity() {
            return new CdrFeed();
        }

        @Override
        public CdrFeed newEntity(JSONObject inJson) {
            return new CdrFeed(inJson);
        }

    };
    
    /**
     * CdrFeedLog factory; it builds CdrFeedLog objects from JSON the same way as the feed
     * factories.
     */
    public static final EntityFactory<?> CdrFeedLog = new EntityFactory<Entity>() {

        @Override
        public CdrFeedLog emptyEntity() {
            return new CdrFeedLog();
        }

        @Override
        public CdrFeedLog newEntity(JSONObject inJson) {
            return new CdrFeedLog(inJson);
        }

    };
    
    /**
     * VerifyCdrFeedMessage factory, the last of the billing-and-rating group.
     */
    public static final EntityFactory<?> VerifyCdrFeedMessage = new EntityFactory<Entity>() {

        @Override
        public VerifyCdrFeedMessage emptyEntity() {
            return new VerifyCdrFeedMessage();
        }

        @Override
        public VerifyCdrFeedMessage newEntity(JSONObject inJson) {
            return new VerifyCdrFeedMessage(inJson);
        }

    };
    
    /**
     * IdpUserProfile is not imported, so it resolves from this class's own package; like the
     * fields above, this one is declared with a wildcard.
     */
    public static final EntityFactory<?> IdpUserProfile = new EntityFactory<Entity>() {

        @Override
        public IdpUserProfile emptyEntity() {
            return new IdpUserProfile();
        }

        @Override
        public IdpUserProfile newEntity(JSONObject inJson) {
            return new IdpUserProfile(inJson);
        }

    };
    
    /**
     * OrderItemInfo also resolves from this package; it is separate from OrderItem and
     * OrderItemAttribute, which have their own typed factories.
     */
    public static final EntityFactory<?> OrderItemInfo = new EntityFactory<Entity>() {

        @Override
        public OrderItemInfo emptyEntity() {
            return new OrderItemInfo();
        }

        @Override
        public OrderItemInfo newEntity(JSONObject inJson) {
            return new OrderItemInfo(inJson);
        }

    };
    
    /**
     * VisitingOrganisation factory; unlike the wildcard group above, this field keeps the concrete
     * type argument, so no cast is needed.
     */
    public static final EntityFactory<VisitingOrganisation> VisitingOrganisation = new EntityFactory<VisitingOrganisation>() {

        @Override
        public VisitingOrganisation emptyEntity() {
            return new VisitingOrganisation();
        }

        @Override
        public VisitingOrganisation newEntity(JSONObject inJson) {
            return new VisitingOrganisation(inJson);
        }

    };
    
    /**
     * VisitorRegistrationInfo factory, typed concretely; it is the last factory in the class.
     */
    public static final EntityFactory<VisitorRegistrationInfo> VisitorRegistrationInfo = new EntityFactory<VisitorRegistrationInfo>() {

        @Override
        public VisitorRegistrationInfo emptyEntity() {
            return new VisitorRegistrationInfo();
        }

        @Override
        public VisitorRegistrationInfo newEntity(JSONObject inJson) {
            return new VisitorRegistrationInfo(inJson);
        }

    };
}
