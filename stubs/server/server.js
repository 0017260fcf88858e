// Stand-in for the shop's backends, for local runs and tests, all in one Node process on 127.0.0.1:
//   /parse        Parse backend (app config via cloud function getApp, Parse users)
//   /api/graphql  Shopify Storefront GraphQL API (executed for real over data/catalog.json)
//   /static, /pages/:name, /account/orders   placeholder files and web pages
//   /wishlist, /stamped, /yotpo, /search      wish-list, Stamped, Yotpo and instant-search services
// Env: PORT (default 1337), DATABASE_URI (PostgreSQL), FILES_DIR (where Parse files go; default a temp dir).
'use strict';
const fs = require('fs');
const os = require('os');
const path = require('path');
const crypto = require('crypto');
// parse-server writes ./logs (at require time) and the FS files adapter ./files: keep both out of the repo.
const FILES_ROOT = process.env.FILES_DIR || fs.mkdtempSync(path.join(os.tmpdir(), 'belvirex-files-'));
fs.mkdirSync(FILES_ROOT, { recursive: true });
process.chdir(FILES_ROOT);
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const { graphql, buildSchema } = require('graphql');

const HOST = '127.0.0.1';
const PORT = Number(process.env.PORT || 1337);
const BASE = `http://${HOST}:${PORT}`;
const APP_ID = 'belvirexApp', CLIENT_KEY = 'belvirexClientKey', MASTER_KEY = 'belvirexMasterKey';
const DATA = path.join(__dirname, 'data');
const readJson = (f) => JSON.parse(fs.readFileSync(path.join(DATA, f), 'utf8'));
const appRow = readJson('app.json');
const catalog = readJson('catalog.json');
const reviews = readJson('reviews.json');
const integ = Object.fromEntries(appRow.settings.integrations.map((i) => [i.name, i]));
let ready = false;

// ---------- Storefront GraphQL ----------
const schema = buildSchema(`
type Query { shop: Shop! node(id: ID!): Node nodes(ids: [ID!]!): [Node]! productByHandle(handle: String!): Product customer(customerAccessToken: String!): Customer }
type Mutation {
  customerCreate(input: CustomerCreateInput!): CustomerCreatePayload
  customerAccessTokenCreate(input: CustomerAccessTokenCreateInput!): CustomerAccessTokenCreatePayload
}
interface Node { id: ID! }
type Shop { name: String! paymentSettings: PaymentSettings! }
type PaymentSettings { currencyCode: String! countryCode: String! }
type Image { src: String! }
type ImageEdge { node: Image! }  type ImageConnection { edges: [ImageEdge!]! }
type Product implements Node { id: ID! handle: String! title: String! description: String! images(first: Int): ImageConnection! variants(first: Int): ProductVariantConnection! }
type ProductVariant implements Node { id: ID! title: String! availableForSale: Boolean! price: String! compareAtPrice: String image: Image }
type ProductVariantEdge { node: ProductVariant! } type ProductVariantConnection { edges: [ProductVariantEdge!]! }
type ProductEdge { node: Product! } type ProductConnection { edges: [ProductEdge!]! }
type Collection implements Node { id: ID! handle: String! title: String! image: Image products(first: Int): ProductConnection! }
type Customer { id: ID! email: String! firstName: String lastName: String }
input CustomerCreateInput { firstName: String lastName: String email: String! password: String! }
input CustomerAccessTokenCreateInput { email: String! password: String! }
type CustomerUserError { field: [String!] message: String! }
type CustomerCreatePayload { customer: Customer customerUserErrors: [CustomerUserError!]! }
type CustomerAccessToken { accessToken: String! expiresAt: String! }
type CustomerAccessTokenCreatePayload { customerAccessToken: CustomerAccessToken customerUserErrors: [CustomerUserError!]! }
`);

const gid = (type, n) => Buffer.from(`gid://shopify/${type}/${n}`).toString('base64');
function ungid(id) {
  const s = String(id).startsWith('gid://') ? String(id) : Buffer.from(String(id), 'base64').toString('utf8');
  const m = /^gid:\/\/shopify\/(\w+)\/(\d+)$/.exec(s);
  return m ? { type: m[1], n: Number(m[2]) } : null;
}
const conn = (list, first) => ({ edges: (first == null ? list : list.slice(0, Math.max(0, first))).map((node) => ({ node })) });
const image = (src) => (src ? { src } : null);
const productsById = new Map(catalog.products.map((p) => [p.id, p]));
const variantsById = new Map(catalog.products.flatMap((p) => p.variants.map((v) => [v.id, v])));
const collectionsById = new Map(catalog.collections.map((c) => [c.id, c]));

const variantObj = (v) => ({ __typename: 'ProductVariant', id: gid('ProductVariant', v.id), title: v.title,
  availableForSale: v.availableForSale, price: v.price, compareAtPrice: v.compareAtPrice || null, image: image(v.image) });
const productObj = (p) => ({ __typename: 'Product', id: gid('Product', p.id), handle: p.handle, title: p.title, description: p.description,
  images: ({ first }) => conn(p.images.map(image), first), variants: ({ first }) => conn(p.variants.map(variantObj), first) });
const collectionObj = (c) => ({ __typename: 'Collection', id: gid('Collection', c.id), handle: c.handle, title: c.title, image: image(c.image),
  products: ({ first }) => conn(c.products.map((id) => productObj(productsById.get(id))), first) });
function nodeById(id) {
  const g = ungid(id);
  if (!g) throw new Error(`Invalid global id '${id}'`);
  if (g.type === 'Product' && productsById.has(g.n)) return productObj(productsById.get(g.n));
  if (g.type === 'ProductVariant' && variantsById.has(g.n)) return variantObj(variantsById.get(g.n));
  if (g.type === 'Collection' && collectionsById.has(g.n)) return collectionObj(collectionsById.get(g.n));
  return null;
}

const customers = catalog.customers.map((c) => ({ ...c }));
const tokens = new Map(); // accessToken -> { customerId, expiresAt(ms) }
const customerObj = (c) => ({ id: gid('Customer', c.id), email: c.email, firstName: c.firstName || null, lastName: c.lastName || null });
const findByEmail = (email) => customers.find((c) => c.email.toLowerCase() === String(email).trim().toLowerCase());

const root = {
  shop: () => ({ name: catalog.shop.name, paymentSettings: { currencyCode: catalog.shop.currencyCode, countryCode: catalog.shop.countryCode } }),
  node: ({ id }) => nodeById(id),
  nodes: ({ ids }) => ids.map(nodeById),
  productByHandle: ({ handle }) => { const p = catalog.products.find((x) => x.handle === handle); return p ? productObj(p) : null; },
  customer: ({ customerAccessToken }) => {
    const t = tokens.get(customerAccessToken);
    if (!t || t.expiresAt < Date.now()) return null;
    return customerObj(customers.find((c) => c.id === t.customerId));
  },
  customerCreate: ({ input }) => {
    const errors = [];
    if (findByEmail(input.email)) errors.push({ field: ['input', 'email'], message: 'Email has already been taken' });
    if (String(input.password).length < 5) errors.push({ field: ['input', 'password'], message: 'Password is too short (minimum is 5 characters)' });
    if (errors.length) return { customer: null, customerUserErrors: errors };
    const c = { id: Math.max(500, ...customers.map((x) => x.id)) + 1, email: input.email.trim(), password: input.password,
      firstName: input.firstName, lastName: input.lastName };
    customers.push(c);
    return { customer: customerObj(c), customerUserErrors: [] };
  },
  customerAccessTokenCreate: ({ input }) => {
    const c = findByEmail(input.email);
    if (!c || c.password !== input.password) {
      return { customerAccessToken: null, customerUserErrors: [{ field: null, message: 'Unidentified customer' }] };
    }
    const accessToken = crypto.randomBytes(16).toString('hex');
    const expiresAt = Date.now() + 14 * 24 * 3600 * 1000;
    tokens.set(accessToken, { customerId: c.id, expiresAt });
    return { customerAccessToken: { accessToken, expiresAt: new Date(expiresAt).toISOString().replace(/\.\d{3}Z$/, 'Z') }, customerUserErrors: [] };
  },
};

// ---------- helpers for the REST stand-ins ----------
const unauthorized = (res) => res.status(401).json({ error: 'Unauthorized' });
const reviewsOf = (ids) => String(ids || '').split(',').map((s) => s.trim()).filter(Boolean).flatMap((id) => reviews[id] || []);
const avg = (list) => (list.length ? Math.round((list.reduce((s, r) => s + r.score, 0) / list.length) * 10) / 10 : 0);
const escapeHtml = (s) => String(s).replace(/[&<>"']/g, (ch) => `&#${ch.charCodeAt(0)};`);
const page = (title) => `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${escapeHtml(title)}</title></head>` +
  `<body><h1>${escapeHtml(title)}</h1><p>Placeholder page of the Belvirex stub server.</p></body></html>`;
const wishlists = new Map(); // customerId -> [{handle, product_id, variant_id}]
const wl = (id) => ({ wishlist: { items: wishlists.get(String(id)) || [] } });

async function main() {
  const parse = new ParseServer({
    appId: APP_ID, clientKey: CLIENT_KEY, masterKey: MASTER_KEY,
    serverURL: `${BASE}/parse`, publicServerURL: `${BASE}/parse`,
    databaseURI: process.env.DATABASE_URI || 'postgres://belvirex:belvirex@127.0.0.1:54329/belvirex',
    cloud: path.join(__dirname, 'cloud.js'),
    allowCustomObjectId: true,
    filesAdapter: new FSFilesAdapter(),
    masterKeyIps: ['127.0.0.1', '::1'],
  });
  await parse.start();

  const app = express();
  app.disable('x-powered-by');
  app.use('/parse', parse.app);
  app.get('/ready', (req, res) => res.status(ready ? 200 : 503).json({ ready }));

  app.post('/api/graphql', express.json(), express.text({ type: 'application/graphql' }), async (req, res) => {
    if (req.get('X-Shopify-Storefront-Access-Token') !== appRow.shopifyApiKey) return unauthorized(res);
    const body = typeof req.body === 'string' ? { query: req.body } : req.body || {};
    if (!body.query) return res.status(400).json({ errors: [{ message: 'No query' }] });
    res.json(await graphql({ schema, source: body.query, rootValue: root, variableValues: body.variables, operationName: body.operationName }));
  });

  app.use('/static', express.static(path.join(__dirname, 'static')));
  app.get('/pages/:name', (req, res) => res.type('html').send(page(req.params.name.replace(/[-_]/g, ' ').replace(/^./, (c) => c.toUpperCase()))));
  app.get('/account/orders', (req, res) => res.type('html').send(page('Orders')));

  const wish = express.Router();
  wish.use(express.json(), (req, res, next) => (req.get('X-Api-Key') === integ.wish_list.key ? next() : unauthorized(res)));
  wish.get('/wishlist/:customerId', (req, res) => res.json(wl(req.params.customerId)));
  wish.post('/wishlist/add', (req, res) => {
    const { customer_id: cid, product_id: pid, variant_id: vid, handle } = req.body || {};
    if (!cid || !(pid || vid)) return res.status(400).json({ error: 'customer_id and product_id/variant_id required' });
    const items = wishlists.get(String(cid)) || [];
    if (!items.some((i) => (vid ? i.variant_id === String(vid) : i.product_id === String(pid)))) {
      items.push({ handle: handle || '', product_id: String(pid || ''), variant_id: String(vid || '') });
    }
    wishlists.set(String(cid), items);
    res.json(wl(cid));
  });
  wish.post('/wishlist/remove', (req, res) => {
    const { customer_id: cid, product_id: pid, variant_id: vid } = req.body || {};
    if (!cid) return res.status(400).json({ error: 'customer_id required' });
    const items = (wishlists.get(String(cid)) || []).filter((i) => !(vid ? i.variant_id === String(vid) : i.product_id === String(pid)));
    wishlists.set(String(cid), items);
    res.json(wl(cid));
  });
  app.use('/wishlist', wish);

  app.get('/stamped/reviews', (req, res) => {
    if (req.query.apiKey !== integ.stamped.key) return unauthorized(res);
    const list = reviewsOf(req.query.productIds);
    res.json({ total: list.length, rating: avg(list),
      data: list.map((r) => ({ reviewTitle: r.title, author: r.author, reviewMessage: r.content, reviewRating: r.score })) });
  });

  app.get('/yotpo/:appKey/products/:productId/reviews.json', (req, res) => {
    if (req.params.appKey !== integ.yotpo.key) return unauthorized(res);
    const list = reviewsOf(req.params.productId);
    res.json({ status: { code: 200, message: 'OK' }, response: { bottomline: { total_review: list.length, average_score: avg(list) },
      reviews: list.map((r) => ({ title: r.title, content: r.content, score: r.score, verified_buyer: !!r.verified, user: { display_name: r.author } })) } });
  });

  app.get('/search/full_text_search', (req, res) => {
    const s = integ.instant_search;
    if (req.get('X-Api-Key') !== s.key || req.query.store_id !== s.values.INSTANT_SEARCH_STORE_ID) return unauthorized(res);
    const q = String(req.query.q || '').trim().toLowerCase();
    const items = !q ? [] : catalog.products
      .filter((p) => p.title.toLowerCase().includes(q) || p.description.toLowerCase().includes(q))
      .map((p) => ({ product_id: String(p.id), title: p.title, handle: p.handle, price: p.variants[0].price, image_link: p.images[0] || '' }));
    res.json({ totalItems: items.length, items });
  });

  app.use((req, res) => res.status(404).json({ error: 'Not found' }));
  await new Promise((resolve) => app.listen(PORT, HOST, resolve));
  console.log(`belvirex stub server on ${BASE}`);
  await seed();
  ready = true;
  console.log('seed done; ready');
}

// Idempotent seed through Parse's own REST API (master key): the Apps row (with its two files) and one Parse user.
async function seed() {
  const H = { 'X-Parse-Application-Id': APP_ID, 'X-Parse-Master-Key': MASTER_KEY };
  const call = async (method, p, body, type = 'application/json') => {
    const r = await fetch(`${BASE}/parse${p}`, { method, headers: { ...H, 'Content-Type': type },
      body: body == null ? undefined : Buffer.isBuffer(body) ? body : JSON.stringify(body) });
    return { status: r.status, json: await r.json() };
  };
  const fields = { title: appRow.title, shopifyApiKey: appRow.shopifyApiKey, shopifyStore: appRow.shopifyStore, settings: appRow.settings };
  const where = encodeURIComponent(JSON.stringify({ objectId: appRow.objectId }));
  const existing = await call('GET', `/classes/Apps?where=${where}`);
  if (existing.status === 200 && existing.json.results.length) {
    await call('PUT', `/classes/Apps/${appRow.objectId}`, fields);
  } else {
    for (const key of ['mainLogo', 'appIcon']) {
      const f = await call('POST', `/files/${appRow[key]}`, fs.readFileSync(path.join(DATA, appRow[key])), 'image/png');
      if (!f.json.name) throw new Error(`file upload failed: ${JSON.stringify(f.json)}`);
      fields[key] = { __type: 'File', name: f.json.name };
    }
    const made = await call('POST', '/classes/Apps', { objectId: appRow.objectId, ...fields });
    if (made.status !== 201) throw new Error(`Apps seed failed: ${JSON.stringify(made.json)}`);
  }
  const u = await call('POST', '/users', { username: 'parse@example.com', password: 'parsepass1', email: 'parse@example.com' });
  if (u.status !== 201 && ![202, 203].includes(u.json.code)) throw new Error(`user seed failed: ${JSON.stringify(u.json)}`);
}

main().catch((e) => { console.error(e); process.exit(1); });
