/*
 * Hands out BSS service objects and keeps the calling thread's context (customer id, subscriber
 * id, subscriber, roles, component name) in ThreadLocals. instance() gives each thread its own
 * factory. A thread gets a new factory whenever the id it stored does not match this class's
 * random id. The constructor picks remote services or mock services backed by a MockDb, based on
 * the SettingProvider. Each accessor goes through a ServiceFactory, which builds its service on
 * first request and caches it by name in _servicePool. allLive() empties that pool, so later
 * requests build remote services.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.mock.AgreementServiceMock;
import com.ibm.bss.shim.mock.BasicAuthServiceMock;
import com.ibm.bss.shim.mock.BillingAndRatingServiceMock;
import com.ibm.bss.shim.mock.CartServiceMock;
import com.ibm.bss.shim.mock.CustomerServiceMock;
import com.ibm.bss.shim.mock.EcommerceServiceMock;
import com.ibm.bss.shim.mock.OAuthServiceMock;
import com.ibm.bss.shim.mock.OfferServiceMock;
import com.ibm.bss.shim.mock.OrderServiceMock;
import com.ibm.bss.shim.mock.ReportServiceMock;
import com.ibm.bss.shim.mock.SalesOrderServiceMock;
import com.ibm.bss.shim.mock.SubscriberDetailsServiceMock;
import com.ibm.bss.shim.mock.SubscriberServiceMock;
import com.ibm.bss.shim.mock.UserProfileServiceMock;
import com.ibm.bss.shim.mock.UserServiceMock;
import com.ibm.bss.shim.mock.VendorServiceMock;
import com.ibm.bss.shim.mock.VersionServiceMock;
import com.ibm.bss.shim.mock.WorkflowServiceMock;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.remote.AgreementServiceRemote;
import com.ibm.bss.shim.remote.BasicAuthServiceRemote;
import com.ibm.bss.shim.remote.BillAndRatingServiceRemote;
import com.ibm.bss.shim.remote.CartServiceRemote;
import com.ibm.bss.shim.remote.CustomerServiceRemote;
import com.ibm.bss.shim.remote.EcommerceServiceRemote;
import com.ibm.bss.shim.remote.OAuthServiceRemote;
import com.ibm.bss.shim.remote.OfferServiceRemote;
import com.ibm.bss.shim.remote.OrderServiceRemote;
import com.ibm.bss.shim.remote.ReportServiceRemote;
import com.ibm.bss.shim.remote.SalesOrderServiceRemote;
import com.ibm.bss.shim.remote.SubscriberDetailsServiceRemote;
import com.ibm.bss.shim.remote.SubscriberServiceRemote;
import com.ibm.bss.shim.remote.UserProfileServiceRemote;
import com.ibm.bss.shim.remote.UserServiceRemote;
import com.ibm.bss.shim.remote.VendorServiceRemote;
import com.ibm.bss.shim.remote.VersionServiceRemote;
import com.ibm.bss.shim.remote.WorkflowServiceRemote;

import filters.auth.methods.helpers.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BssFactory {
	
	/**
	 * Generated once when the class initializes. instance() compares it with the thread's stored
	 * id. A thread holding null (a new thread, or one after resetThreadLocals) gets a new factory,
	 * and so does one holding "bogus" (after resetClassloaderIdForTest).
	 */
	private static final String CLASSLOADER_ID = UUID.randomUUID().toString();
	/**
	 * Passed to the constructor as runningLive. LIVE reads the settings, while FOR_TEST forces
	 * mock services and a MockDb.
	 */
	private static final boolean LIVE = true;
	private static final boolean FOR_TEST = false;

	/**
	 * Keys into _servicePool, one per ServiceFactory below. The "auth" key backs authentication(),
	 * authorization() and provisioning() together, so all three share one service object.
	 */
	public static final String CUSTOMER_SERVICE_NAME = "customer";
	public static final String CART_SERVICE_NAME = "cart";
	public static final String SALES_ORDER_SERVICE_NAME = "salesOrder";
	public static final String OFFER_SERVICE_NAME = "offer";
	public static final String AUTH_SERVICE_NAME = "auth";
	public static final String SUBSCRIBER_SERVICE_NAME = "subscriber";
	public static final String SUBSCRIPTION_SERVICE_NAME = "subscription";
	public static final String AGREEMENT_SERVICE_NAME = "agreement";
	public static final String WORKFLOW_SERVICE_NAME = "workflow";
	public static final String SUBSCRIBER_DETAILS_SERVICE_NAME = "subscriberDetails";
	public static final String VERSION_SERVICE_NAME = "version";
	public static final String OAUTH_SERVICE_NAME = "oauth";
	public static final String BASICAUTH_SERVICE_NAME = "basicauth";
	public static final String REPORT_SERVICE_NAME = "report";
	public static final String VENDOR_SERVICE_NAME = "vendor";
	public static final String ECOMMERCE_SERVICE_NAME = "ecommerce";
	public static final String BILLING_FEED_SERVICE_NAME = "billing";
	public static final String CDR_FEED_SERVICE_NAME = "cdr";
	public static final String CDR_FEED_LOG_SERVICE_NAME = "cdrLog";
	public static final String ORDER_SERVICE_NAME = "order";
	public static final String USER_PROFILE_SERVICE_NAME = "userProfile";
	
	/**
	 * Each thread starts with "bssui-shim". resetThreadLocals calls remove(), so the next get on
	 * that thread returns this default again.
	 */
	private static ThreadLocal<String> t_currentComponentName = new ThreadLocal<String>() {
		
		@Override
		protected String initialValue() {
			return "bssui-shim";
		}
	};
	/**
	 * Caller context for the current thread, filled by setCurrentUser, setCurrentSubscriber or
	 * setCurrentSubscriberId. Each stays null until one of them runs on that thread.
	 */
	private static ThreadLocal<EntityId> t_currentCustomerId = new ThreadLocal<>();
	private static ThreadLocal<EntityId> t_currentSubscriberId = new ThreadLocal<>();
	private static ThreadLocal<Subscriber> t_currentSubscriber = new ThreadLocal<>();
	private static ThreadLocal<Set<String>> t_currentRoles = new ThreadLocal<>();
	/**
	 * Holds the thread's factory. It is reused only while t_classloaderId still equals
	 * CLASSLOADER_ID.
	 */
	private static ThreadLocal<BssFactory> t_instance = new ThreadLocal<BssFactory>();
	private static ThreadLocal<String> t_classloaderId = new ThreadLocal<String>();
	
	/**
	 * Shared by all threads and read and written only inside synchronized static methods. It stays
	 * null until injected or first requested.
	 */
	static private SettingProvider s_defaultSettingProvider;

	static public synchronized void setDefaultSettingProvider(SettingProvider defaultSettingProvider) {
		s_defaultSettingProvider = defaultSettingProvider;
	}

	/**
	 * Creates a SharedSettingsProvider on the first call when nothing was injected, and returns
	 * that same object on every later call.
	 */
	static public synchronized SettingProvider getDefaultSettingProvider() {
		if (s_defaultSettingProvider == null) {
			// no setting provider injected: use the one that determines settings at runtime
			s_defaultSettingProvider = new SharedSettingsProvider();
		}
		return s_defaultSettingProvider;
	}
	
	/**
	 * Stores a value that never equals a UUID string, so the next instance() on this thread throws
	 * away the old factory and builds a new one.
	 */
	public static synchronized void resetClassloaderIdForTest() {
		t_classloaderId.set("bogus");
	}
	
	/**
	 * On a mismatch, this first clears every ThreadLocal, including caller context and component
	 * name, and then builds a live-mode factory. Context set on a thread before its first
	 * instance() call is therefore lost. Set the user or subscriber after calling instance() once.
	 */
	public static synchronized BssFactory instance() {
		if (!CLASSLOADER_ID.equals(t_classloaderId.get())) {
			// flush last values and reset instance
			resetThreadLocals();
			t_instance.set(new BssFactory(getDefaultSettingProvider(),LIVE));
			t_classloaderId.set(CLASSLOADER_ID);
		}
		return t_instance.get();
	}
	/**
	 * Returns a new factory on every call and never stores it in t_instance. Its services are
	 * always mocks backed by a fresh MockDb.
	 */
	public static BssFactory instanceForTest(SettingProvider settings) {
		BssFactory factory = new BssFactory(settings,FOR_TEST);
		return factory;
	}
	
	public static String getCurrentComponentName() {
		return t_currentComponentName.get();
	}
	
	public static void setCurrentComponentName(String componentName) {
		t_currentComponentName.set(componentName);
	}

	public static EntityId getCurrentCustomerId() {
		return t_currentCustomerId.get();
	}
	
	public static EntityId getCurrentSubscriberId() {
		return t_currentSubscriberId.get();
	}
	
	/**
	 * The cached Subscriber is cleared in both branches. A user supplies the customer id (from its
	 * org id), the subscriber id and its roles. A null user leaves both ids null and sets an empty
	 * role set rather than null.
	 */
	public static void setCurrentUser(User user) {
		t_currentSubscriber.set(null);
		if (user != null) {
			setCurrentSubscriberId(EntityId.n(user.getOrgId()),EntityId.n(user.getSubscriberId()));
			setCurrentRoles(user.getRoles());
		}
		else {
			setCurrentSubscriberId(null,null);
			Set<String> emptySet = Collections.emptySet();
			setCurrentRoles(emptySet);
		}
	}
	
	public static void setCurrentSubscriberId(EntityId customerId, EntityId subscriberId) {
		t_currentCustomerId.set(customerId);
		t_currentSubscriberId.set(subscriberId);
	}
	
	public static Subscriber getCurrentSubscriber() {
		return t_currentSubscriber.get();	
	}
	
	/**
	 * With a null subscriber, the given customerId is still stored and the subscriber id becomes
	 * null. The roles argument is then ignored in favor of an empty set. In both branches the
	 * Subscriber itself is stored last.
	 */
	public static void setCurrentSubscriber(EntityId customerId, Subscriber subscriber, Set<String> roles) {
		if (subscriber != null) {
			setCurrentSubscriberId(customerId,subscriber.getEntityId());
			setCurrentRoles(roles);
		}
		else {
			setCurrentSubscriberId(customerId,null);
			Set<String> emptySet = Collections.emptySet();
			setCurrentRoles(emptySet);
		}
		t_currentSubscriber.set(subscriber);
	}
	
	public static void setCurrentRoles(Set<String> roles) {
		t_currentRoles.set(roles);
	}
	
	public static Set<String> getCurrentRoles() {
		return t_currentRoles.get();
	}
	/**
	 * Only the component name is removed. The others are set to null, which for these plain
	 * ThreadLocals reads the same. Nulling t_instance and t_classloaderId makes the next
	 * instance() on this thread build a new factory.
	 */
	public static void resetThreadLocals() {
		t_currentComponentName.remove();
		t_currentCustomerId.set(null);
		t_currentSubscriberId.set(null);
		t_currentRoles.set(null);
		t_currentSubscriber.set(null);
		t_instance.set(null);
		t_classloaderId.set(null);
	}

	
	private final SettingProvider _settings;
	/**
	 * Null when the constructor switched to live services, because no mock database is built in
	 * that case.
	 */
	private MockDb _mockDb;
	/**
	 * Read by every ServiceFactory when a service is first created. The constructor may set it
	 * through allLive(), and a later allLive() call can set it too.
	 */
	private boolean _liveServices = false;
	
	/**
	 * Field initializers, including _servicePool, run before this body, so allLive() may safely
	 * clear the pool here. Example: running live with useRemote true and useMock false goes live
	 * and builds no MockDb. With useRemote true and useMock true it stays in mock mode and builds
	 * a MockDb.
	 */
	private BssFactory(SettingProvider settings, boolean runningLive) {
		_settings = settings;

		/*
		**** When running live, remote services are used only if the settings ask for remote and not for mock;
		**** otherwise the mock db is set up.
		*/
		boolean wdpUseRemote;
		boolean useMock;
		if (runningLive) {
			wdpUseRemote = settings.useRemote();
			useMock = settings.useMock();
			if (wdpUseRemote && !useMock) {
				allLive();
			}
		}
		else {
			// we are testing so default to mock usage
			useMock = true;
			wdpUseRemote = false;
		}
		
		// Mock services take factory.getMockDb() in their constructors, so the database must exist
		// before any mock is requested. It is created and then given this factory through
		// fixtureLoader.
		if (useMock || !wdpUseRemote) {
			_mockDb = new MockDb(this);
			_mockDb.fixtureLoader(this);
		}
	}
	
	public SettingProvider getSettings() {
		return _settings;
	}

	
	/**
	 * Dropping the cached objects makes each accessor build a new service that uses the current
	 * value of _liveServices.
	 */
	private void resetAllServices() {
		synchronized (_servicePool) {
			_servicePool.clear();
		}
	}
	
	/**
	 * Services already handed out keep working as they were. Only services requested after this
	 * call come out remote. No MockDb is created or cleared here.
	 */
	public void allLive() {
		_liveServices = true;
		resetAllServices();
	}
	
	public boolean isLiveServices() {
		return _liveServices;
	}
	
	public VersionService version() {
		return _versionService.getService(this);
	}

	public WorkflowService workflow() {
		return _workflowService.getService(this);
	}
	
	public SubscriberDetailsService subscriberDetails() {
		return _subscriberDetailsService.getService(this);
	}
	
	public SubscriberService subscriber() {
		return _subscriberService.getService(this);
	}
	
	public CustomerService customer() {
		return  _customerService.getService(this);
	}
	
	public CartService cart() {
		return _cartService.getService(this);
	}
	
	public SalesOrderService salesOrder() {
		return _salesOrderService.getService(this);
	}
	
	public OfferService offer() {
		return _offerService.getService(this);
	}
	
	public AuthenticationService authentication() {
		return _authService.getService(this);
	}

	/**
	 * Uses the same cached "auth" object as authentication(). The cast succeeds only if the object
	 * built by _authService also implements AuthorizationService, otherwise it throws
	 * ClassCastException.
	 */
	public AuthorizationService authorization() {
		return (AuthorizationService) _authService.getService(this);
	}
	
	/**
	 * Same cast rule as authorization(): the shared "auth" object must also implement
	 * ProvisioningService.
	 */
	public ProvisioningService provisioning() {
		return (ProvisioningService) _authService.getService(this);
	}

	public ReportService report() {
		return _reportService.getService(this);
	}
	
	public AgreementService agreement() {
		return _agreementService.getService(this);
	}

	public OAuthService oauth() {
		return _oAuthService.getService(this);
	}
	
	public BasicAuthService basicauth() {
		return _basicAuthService.getService(this);
	}
	
	public VendorService vendor() {
		return _vendorService.getService(this);
	}
	
	public EcommerceService ecommerce() {
		return _ecommerceService.getService(this);
	}

	public BillingFeedService billing() {
		return _billingFeedService.getService(this);
	}

	public CdrFeedService cdr() {
		return _cdrFeedService.getService(this);
	}

	public CdrFeedLogService cdrLog() {
		return _cdrFeedLogService.getService(this);
	}

	public OrderService order() {
		return _orderService.getService(this);
	}

	public UserProfileService userProfile() {
		return _userProfileService.getService(this);
	}

	/**
	 * Mock service constructors call this and rely on it not being null. That holds whenever
	 * _liveServices was false at construction.
	 */
	public MockDb getMockDb() {
		return _mockDb;
	}
	
	/**
	 * Maps a service name to its one cached instance for this factory. Every read and write
	 * happens inside synchronized(_servicePool).
	 */
	private final Map<String,BssService> _servicePool = new HashMap<String,BssService>();
	
	/**
	 * A non-static inner class, so each one reads the enclosing factory's _servicePool and
	 * _liveServices. The factory argument is passed on to the service constructors.
	 */
	private abstract class ServiceFactory<E extends BssService> {
		private final String serviceName;
		public ServiceFactory(String serviceName) {
			this.serviceName = serviceName;
		}
		public abstract E newMockService(BssFactory factory);
		public abstract E newRemoteService(BssFactory factory);
		@SuppressWarnings("unchecked")
		public E getService(BssFactory factory) {
			E svc;
			synchronized (_servicePool) {
				svc = (E) _servicePool.get(serviceName);
				if (svc == null) {
					if (_liveServices) {
						svc = newRemoteService(factory);
					}
					else {
						svc = newMockService(factory);
					}
					_servicePool.put(serviceName, svc);
				}
			}
			return svc;
		}
	}
	
	ServiceFactory<CartService> _cartService = new ServiceFactory<CartService>(CART_SERVICE_NAME) {
		
		@Override
		public CartService newMockService(BssFactory factory) {
			return new CartServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public CartService newRemoteService(BssFactory factory) {
			return new CartServiceRemote(factory,_settings);
		}
	};
	ServiceFactory<SalesOrderService> _salesOrderService = new ServiceFactory<SalesOrderService>(SALES_ORDER_SERVICE_NAME) {
		
		@Override
		public SalesOrderService newMockService(BssFactory factory) {
			return new SalesOrderServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public SalesOrderService newRemoteService(BssFactory factory) {
			return new SalesOrderServiceRemote(factory,_settings);
		}
	};
	ServiceFactory<CustomerService> _customerService = new ServiceFactory<CustomerService>(CUSTOMER_SERVICE_NAME) {
		
		@Override
		public CustomerService newMockService(BssFactory factory) {
			return new CustomerServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public CustomerService newRemoteService(BssFactory factory) {
			return new CustomerServiceRemote(factory,_settings);
		}
	};
	ServiceFactory<OfferService> _offerService = new ServiceFactory<OfferService>(OFFER_SERVICE_NAME) {
		
		@Override
		public OfferService newMockService(BssFactory factory) {
			return new OfferServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public OfferService newRemoteService(BssFactory factory) {
			return new OfferServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<SubscriberService> _subscriberService = new ServiceFactory<SubscriberService>(SUBSCRIBER_SERVICE_NAME) {
		
		@Override
		public SubscriberService newMockService(BssFactory factory) {
			return new SubscriberServiceMock(factory,factory.getMockDb(),_settings);
		}
		
		@Override
		public SubscriberService newRemoteService(BssFactory factory) {
			return new SubscriberServiceRemote(factory, _settings);
		}
	};
	/**
	 * The "auth" entry is built from user-service classes, and authorization() and provisioning()
	 * reuse it.
	 */
	ServiceFactory<AuthenticationService> _authService = new ServiceFactory<AuthenticationService>(AUTH_SERVICE_NAME) {
		
		@Override
		public AuthenticationService newMockService(BssFactory factory) {
			return new UserServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public AuthenticationService newRemoteService(BssFactory factory) {
			return new UserServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<ReportService> _reportService = new ServiceFactory<ReportService>(REPORT_SERVICE_NAME) {
		
		@Override
		public ReportService newMockService(BssFactory factory) {
			return new ReportServiceMock(factory,factory.getMockDb(),_settings);
		}
		

		@Override
		public ReportService newRemoteService(BssFactory factory) {
			return new ReportServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<WorkflowService> _workflowService = new ServiceFactory<WorkflowService>(WORKFLOW_SERVICE_NAME) {
		
		@Override
		public WorkflowService newMockService(BssFactory factory) {
			return new WorkflowServiceMock(factory,factory.getMockDb(),_settings);
		}
		
		@Override
		public WorkflowService newRemoteService(BssFactory factory) {
			return new WorkflowServiceRemote(factory, _settings);
		}
	};
	/**
	 * Unlike most mocks here, this one is built without the MockDb.
	 */
	ServiceFactory<SubscriberDetailsService> _subscriberDetailsService = new ServiceFactory<SubscriberDetailsService>(SUBSCRIBER_DETAILS_SERVICE_NAME) {
		
		@Override
		public SubscriberDetailsService newRemoteService(BssFactory factory) {
			return new SubscriberDetailsServiceRemote(factory, _settings);
		}
		
		@Override
		public SubscriberDetailsService newMockService(BssFactory factory) {
			return new SubscriberDetailsServiceMock(factory, _settings);
		}
	};
	ServiceFactory<AgreementService> _agreementService = new ServiceFactory<AgreementService>(AGREEMENT_SERVICE_NAME) {
		
		@Override
		public AgreementService newMockService(BssFactory factory) {
			return new AgreementServiceMock(factory,factory.getMockDb(),_settings);
		}
		
		@Override
		public AgreementService newRemoteService(BssFactory factory) {
			return new AgreementServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<VersionService> _versionService = new ServiceFactory<VersionService>(VERSION_SERVICE_NAME) {
		
		@Override
		public VersionService newMockService(BssFactory factory) {
			return new VersionServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public VersionService newRemoteService(BssFactory factory) {
			return new VersionServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<OAuthService> _oAuthService = new ServiceFactory<OAuthService>(OAUTH_SERVICE_NAME) {
		
		@Override
		public OAuthService newMockService(BssFactory factory) {
			return new OAuthServiceMock(factory,factory.getMockDb(),_settings);
		}

		@Override
		public OAuthService newRemoteService(BssFactory factory) {
			return new OAuthServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<BasicAuthService> _basicAuthService = new ServiceFactory<BasicAuthService>(BASICAUTH_SERVICE_NAME) {
		
		@Override
		public BasicAuthService newMockService(BssFactory factory) {
			return new BasicAuthServiceMock(factory, factory.getMockDb(),_settings);
		}

		@Override
		public BasicAuthService newRemoteService(BssFactory factory) {
			return new BasicAuthServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<VendorService> _vendorService = new ServiceFactory<VendorService>(VENDOR_SERVICE_NAME) {
		
		@Override
		public VendorService newMockService(BssFactory factory) {
			return new VendorServiceMock(factory, factory.getMockDb(),_settings);
		}
		
		@Override
		public VendorService newRemoteService(BssFactory factory) {
			return new VendorServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<EcommerceService> _ecommerceService = new ServiceFactory<EcommerceService>(ECOMMERCE_SERVICE_NAME) {

		@Override
		public EcommerceService newMockService(BssFactory factory) {
			return new EcommerceServiceMock(factory, _settings);
		}

		@Override
		public EcommerceService newRemoteService(BssFactory factory) {
			return new EcommerceServiceRemote(factory, _settings);
		}
	};
	/**
	 * Billing, CDR feed and CDR feed log each build their own instance of the same
	 * billing-and-rating class under separate keys, so three distinct objects can exist in one
	 * pool.
	 */
	ServiceFactory<BillingFeedService> _billingFeedService = new ServiceFactory<BillingFeedService>(BILLING_FEED_SERVICE_NAME) {

		@Override
		public BillingFeedService newMockService(BssFactory factory) {
			return new BillingAndRatingServiceMock(factory, _settings);
		}

		@Override
		public BillingFeedService newRemoteService(BssFactory factory) {
			return new BillAndRatingServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<CdrFeedService> _cdrFeedService = new ServiceFactory<CdrFeedService>(CDR_FEED_SERVICE_NAME) {

		@Override
		public CdrFeedService newMockService(BssFactory factory) {
			return new BillingAndRatingServiceMock(factory, _settings);
		}

		@Override
		public CdrFeedService newRemoteService(BssFactory factory) {
			return new BillAndRatingServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<CdrFeedLogService> _cdrFeedLogService = new ServiceFactory<CdrFeedLogService>(CDR_FEED_LOG_SERVICE_NAME) {

		@Override
		public CdrFeedLogService newMockService(BssFactory factory) {
			return new BillingAndRatingServiceMock(factory, _settings);
		}

		@Override
		public CdrFeedLogService newRemoteService(BssFactory factory) {
			return new BillAndRatingServiceRemote(factory, _settings);
		}
	};
	/**
	 * The order and user-profile mocks below also take no MockDb, only the factory and settings.
	 */
	ServiceFactory<OrderService> _orderService = new ServiceFactory<OrderService>(ORDER_SERVICE_NAME) {
		
		@Override
		public OrderService newMockService(BssFactory factory) {
			return new OrderServiceMock(factory, _settings);
		}
		
		@Override
		public OrderService newRemoteService(BssFactory factory) {
			return new OrderServiceRemote(factory, _settings);
		}
	};
	ServiceFactory<UserProfileService> _userProfileService = new ServiceFactory<UserProfileService>(USER_PROFILE_SERVICE_NAME) {

		@Override
		public UserProfileService newMockService(BssFactory factory) {
			return new UserProfileServiceMock(factory, _settings);
		}

		@Override
		public UserProfileService newRemoteService(BssFactory factory) {
			return new UserProfileServiceRemote(factory, _settings);
		}
	};
}
